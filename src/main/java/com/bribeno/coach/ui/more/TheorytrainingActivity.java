/*
 * Lists theory training sessions for the logged-in coach, filtered by an area, a date range and a
 * lecturer name typed into the search box. Startup fills the range with today and today plus seven
 * days, then fetches all area organisations; those whose id equals the user's organ id become the
 * choices for the type picker, the first one is shown, and that triggers the first query. After
 * that, the keyboard's search key and confirming any of the three picker dialogs each call
 * getData, which reads the current text of the type, date and search views and either replaces the
 * list or shows the empty tip.
 */
package com.bribeno.coach.ui.more;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.R;
import com.bribeno.coach.adapter.TheoryTrainigAdapter;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.AreaOrganInfo;
import com.bribeno.coach.bean.TheoryTraingInfo;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.TheorytrainingParam;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.RouterPath;
import com.bribeno.coach.utils.DatePicker.Attributes;
import com.bribeno.coach.utils.DateUtil;
import com.bribeno.coach.utils.InputFilterUtil;
import com.bribeno.coach.utils.PickerDateUtil;
import com.bribeno.coach.widget.dialog.SelectTypeDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Views are bound once in initView; areaOrganInfoList stays null and areaStrList stays empty until
 * the area request succeeds, so before then the type picker has no entries and getData finds no
 * area id.
 */
@Route(path = RouterPath.TRAINING_ACTIVITY)
public class TheorytrainingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_nothing_tip,tv_startTime, tv_endTime, tv_type;
    private LinearLayout layout_nothing,layout_startTime,layout_endTime,layout_type;
    private EditText et_search_content;
    private RelativeLayout layout_select;
    private List<Attributes> dateAtt;
    private SelectTypeDialog dateDialog;
    private ImageView  image_startTime,  image_endTime, image_type;
    private SwipeRecyclerView recyclerView;
    private TheoryTrainigAdapter theoryTrainigAdapter;
    private Context context;
    private List<AreaOrganInfo> areaOrganInfoList;
    private LinearLayout layout_time; //检索条件
    private UserInfo user;
    private String startTime, endTime;
    private List<String> areaStrList = new ArrayList<String>();
    private List<TheoryTraingInfo> infoList = new ArrayList<>();


    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("术科理论培训", true);
        context = this;
        // The user record is loaded before initView because initView's last call starts the area
        // request, and its success path reads user in getOrganName and getData.
        user = Infos.parserLoginData();
        initView();


    }
    private void initView() {
        et_search_content = findViewById(R.id.et_search_content);
        et_search_content.setFilters(new InputFilter[]{InputFilterUtil.Companion.getEmojiFilter()});
        layout_nothing = (LinearLayout) findViewById(R.id.layout_nothing);
        layout_select = findViewById(R.id.layout_select);
        layout_type = findViewById(R.id.layout_type);

        layout_time = findViewById(R.id.layout_time);

        layout_startTime = findViewById(R.id.layout_startTime);
        layout_endTime = findViewById(R.id.layout_endTime);

        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        tv_type = (TextView) findViewById(R.id.tv_type);

        image_startTime = (ImageView) findViewById(R.id.image_startTime);
        image_endTime = (ImageView) findViewById(R.id.image_endTime);
        image_type = findViewById(R.id.image_type);

        tv_nothing_tip = (TextView) findViewById(R.id.tv_nothing_tip);
        // The cast assumes layout_select sits inside a LinearLayout; any other parent type makes
        // it throw ClassCastException.
        LinearLayout.LayoutParams layout_height_ = (LinearLayout.LayoutParams)layout_select.getLayoutParams(); //取控件layout_select当前的布局参数
        layout_height_.height = (int)getResources().getDimension(R.dimen.dp_40);// 控件的高强制设成40
        layout_select.setLayoutParams(layout_height_); //使设置好的布局参数应用到控件layout_select

        // Fresh params replace the ones from the layout file, so the type selector is pinned to
        // the left edge and the time block to the right edge, each 23dp in, and any other rules
        // from the layout file are dropped.
        RelativeLayout.LayoutParams layout_width_type =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout_width_type.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layout_width_type.leftMargin = (int)getResources().getDimension(R.dimen.dp_23);
        layout_type.setLayoutParams(layout_width_type);

        RelativeLayout.LayoutParams layout_width_time =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout_width_time.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout_width_time.rightMargin = (int)getResources().getDimension(R.dimen.dp_23);
        layout_time.setLayoutParams(layout_width_time);

        layout_startTime.setOnClickListener(this);
        layout_endTime.setOnClickListener(this);
        layout_type.setOnClickListener(this);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerView_reply);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the initial empty infoList; later results reach it through
        // replaceData, not by sharing this list.
        theoryTrainigAdapter = new TheoryTrainigAdapter(R.layout.activity_theory_training_item, infoList);
        recyclerView.setAdapter(theoryTrainigAdapter);
        et_search_content.setHint("请输入讲师姓名");
        et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是“搜索”键
                if (actionId == 3) {
                    // 隐藏软键盘
                    hideKeyboard(v);
                    getData();
                }
                // Returning false lets the default editor action handling continue after the
                // search has run.
                return false;
            }
        });
        InitDateTime();
        getAreaList();

    }
    /**
     * Hides the soft keyboard for the window that holds v; HIDE_NOT_ALWAYS leaves it up if the
     * user opened it explicitly.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Sets the default range from today to seven days later, and Calendar.add rolls the month
     * over, e.g. a start on the 28th of a 30-day month gives an end on the 5th of the next month.
     * The views get the DateUtil.toYYmmDD format and the startTime and endTime fields get
     * DateUtil.time's format; getData sends the view text.
     */
    public void InitDateTime(){
        Calendar mycalendar = Calendar.getInstance(); //获取当前日期
        tv_startTime.setText(DateUtil.toYYmmDD(mycalendar.getTime()));
        startTime = DateUtil.time.format(mycalendar.getTime());

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        tv_endTime.setText(DateUtil.toYYmmDD(calendar.getTime()));
        endTime = DateUtil.time.format(calendar.getTime());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theory_training;
    }


    @Override
    public void onClick(View v) {
        // Each branch rebuilds dateAtt from current state: the date rows are seeded with the text
        // already shown, and the type rows come from areaStrList, which is still empty until
        // getOrganName has run.
        switch (v.getId()) {
            case R.id.layout_startTime:
                dateAtt = PickerDateUtil.initYearMonthDayData(tv_startTime.getText().toString());
                clickButton(tv_startTime, image_startTime, dateAtt);
                break;
            case R.id.layout_endTime:
                dateAtt = PickerDateUtil.initYearMonthDayData(tv_endTime.getText().toString());
                clickButton(tv_endTime, image_endTime, dateAtt);
                break;
            case R.id.layout_type:
                    dateAtt = PickerDateUtil.initTypeDate(areaStrList);
                    clickButton(tv_type, image_type, dateAtt);
                break;
        }
    }


    /**
     * A new SelectTypeDialog is built on every tap for the given text view and arrow image;
     * confirming reloads through getData, which reads the views rather than the string passed to
     * the listener, and cancelling does nothing.
     */
    private void clickButton(final TextView bt, ImageView imageView, List<Attributes> atts) {
        dateDialog = new SelectTypeDialog(context, bt, atts);
        dateDialog.setRightImage(imageView);
        dateDialog.show();
        dateDialog.setOnDialogClickListener(new SelectTypeDialog.OnDialogClickListener() {
            @Override
            public void onSureClickListener(String startTime) {
                getData();
            }


            @Override
            public void onCancelClickListener(String startTime) {

            }

        });
    }

    /**
     * Reads areaOrganInfoList as set by getAreaList; until it is set, no area matches. If no area name matches, organId
     * stays 0; if several match, the last one wins.
     */
    public void getData() {
        int organId = 0;
        String organ_name_ = tv_type.getText().toString();
        for (AreaOrganInfo info:(areaOrganInfoList != null ? areaOrganInfoList : new ArrayList<AreaOrganInfo>())) {
           if (info.getOragnName().equals(organ_name_)){
         organId = info.getOrganID();
 }
        }
        // The full text is used for the id match above, but every occurrence of "片区" is removed
        // from the name that is sent; an empty name is sent unchanged.
        String organName = organ_name_;
        if (organ_name_ != null && !"".equals(organ_name_)) {
            organName = organName.replace("片区","");
        }

        TheorytrainingParam theorytrainingParam = new TheorytrainingParam();
        theorytrainingParam.setOrganid(organId);
        theorytrainingParam.setOrganName(organName);
        theorytrainingParam.setLecturer(et_search_content.getText().toString());
        theorytrainingParam.setCoachName(user.getCoachName());

        // Both dates are sent as the text of the two date views, in whatever format they display,
        // not from the startTime and endTime fields.
        theorytrainingParam.setBeginDate(tv_startTime.getText().toString());
        theorytrainingParam.setEndDate(tv_endTime.getText().toString());

        // companyId must be a decimal integer string; anything else makes parseInt throw
        // NumberFormatException before the request is sent.
        int companyId = Integer.parseInt(user.getCompanyId());
        String coachId = String.valueOf(user.getCoachId());
        theorytrainingParam.setCompanyId(companyId);
        theorytrainingParam.setCoachId(coachId);

        // The request runs on the io scheduler and delivers on the main thread, so onSuccess can
        // update views directly.
        IdeaApi.getApiService().getTeachPlanList(theorytrainingParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<TheoryTraingInfo>>>(this, true) {
                    @Override
                    public void onSuccess(BasicResponse<List<TheoryTraingInfo>> response) {
                        // The result replaces infoList. On a null or empty result only visibility
                        // changes, so the adapter keeps its previous rows, hidden behind the empty
                        // tip.
                        infoList = response.getResult();
                        if (infoList == null || infoList.size() == 0) {
                            layout_nothing.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            tv_nothing_tip.setText("没有术科理论培训课程");
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            layout_nothing.setVisibility(View.GONE);
                            theoryTrainigAdapter.replaceData(infoList)  ;
                        }
                    }
                });
    }



    /**
     * 获取所有片区机构
     */
    public void getAreaList() {
        IdeaApi.getApiService().getAreaList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<AreaOrganInfo>>>(this, true) {
                    @Override
                    public void onSuccess(BasicResponse<List<AreaOrganInfo>> response) {
                        // Only a non-empty list goes on to getOrganName, which in turn triggers
                        // the first data load; with no areas, no query is sent until the user
                        // searches or confirms a picker.
                        areaOrganInfoList = response.getResult();
                        if (areaOrganInfoList.size() > 0) {
                            getOrganName();
                        }
                    }

                });
    }

    /**
     * 筛选当前用户所属的片区机构名称
     */
    private void getOrganName() {
        // areaStrList is rebuilt on each call. An area is kept when its numeric id, turned into a
        // string, equals the user's organ id exactly, e.g. id 12 becomes "12", so an organ id of
        // "012" would not match.
        areaStrList = new ArrayList<>();
        for (AreaOrganInfo info : areaOrganInfoList) {
            if (user.getOrganId().equals(info.getOrganID() + "")) {
                areaStrList.add(info.getOragnName());
            }
        }
        // The first match is shown and loaded at once; with no match, tv_type keeps its current
        // text and no automatic query runs.
        if (areaStrList.size() > 0) {
            tv_type.setText(areaStrList.get(0));
            getData();
        }
    }


}
