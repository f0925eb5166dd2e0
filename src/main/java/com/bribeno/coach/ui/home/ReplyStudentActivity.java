/*
 * Shows a coach's students as returned by getReplyStudent, filtered by a start date, an end date,
 * a type and a student name. On init it reads the logged-in user, may log an analytics event,
 * wires the views and requests the type list. Only when that list arrives is the first type shown
 * and the first student query sent. Every later trigger (the search button, the refresh button,
 * the keyboard search action, or confirming a picker dialog) rebuilds the request from the current
 * view texts in getApprovalStudentList. The types (objectList and itemList) and the rows (list)
 * are shared between the callbacks, the type-code lookup and the swipe-menu handler.
 */
package com.bribeno.coach.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.R;
import com.bribeno.coach.adapter.ApprovalStudentAdapter;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.OrderByCodeInfo;
import com.bribeno.coach.bean.ReplyStudentInfo;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.ReplyStudentParam;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.DatePicker.Attributes;
import com.bribeno.coach.utils.DateUtil;
import com.bribeno.coach.utils.PickerDateUtil;
import com.bribeno.coach.utils.RxViewHelp;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.widget.dialog.SelectTypeDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@Route(path = "/native/reply_stu")
public class ReplyStudentActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    /**
     * Filled from the "mobid" intent extra by the generated ARouter injector; when it is
     * non-empty, init uses it as the analytics event id.
     */
    @Autowired(name = "mobid") public String mobid;
    private SwipeMenuRecyclerView recyclerView;
    private TextView tv_startTime, tv_endTime, tv_type, tv_title;
    private EditText et_stuName;
    private LinearLayout layout_startTime, layout_endTime, layout_type,layout_nothing;
    private ImageView image_back, image_startTime, image_endTime, image_type;
    private Button btn_search,btn_reflesh;
    /**
     * Rows currently shown. Each load replaces the reference rather than mutating it, and the
     * swipe handler indexes it by adapter position, so it must be the same list the current
     * adapter was built with.
     */
    private List<ReplyStudentInfo> list = new ArrayList<>();
    /**
     * Options for the picker opened last; rebuilt on every picker click from the current text or
     * the type names.
     */
    private List<Attributes> dateAtt;
    private String stateCode;
    private UserInfo user;
    private ApprovalStudentAdapter approvalStudentAdapter;
    /**
     * Most recent picker dialog; it is kept after closing, so onClick re-attaches the confirm
     * listener to it on later clicks too.
     */
    private SelectTypeDialog dateDialog;
    /**
     * Type entries from getOrderByCode in server order; getSelectKey maps a shown name back to its
     * code here.
     */
    private List<OrderByCodeInfo> objectList = new ArrayList<>();
    /**
     * Type names in the same order as objectList, used as the type picker's options.
     */
    private List<String> itemList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_student;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        UiUtils.init(context);
        setContentView("批复学员", true);
        // Later requests read the coach id from this user, so it must be non-null before any query
        // runs.
        user = Infos.parserLoginData();

        // The analytics event is only sent when launched with a non-empty mobid; coach and company
        // ids are attached as strings.
        if (!(mobid == null || mobid.isEmpty())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("coachId", "" + user.getCoachId());
            map.put("companyId", "" + user.getCompanyId());
            MobclickAgent.onEvent(getBaseContext(), mobid, map);
        }

        et_stuName = (EditText) findViewById(R.id.et_search_content);
        et_stuName.setHint("学员姓名");

        btn_reflesh = (Button) findViewById(R.id.btn_reflesh);
        btn_reflesh.setOnClickListener(this);
        layout_nothing = (LinearLayout) findViewById(R.id.layout_nothing);

        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        tv_type = (TextView) findViewById(R.id.tv_type);
        // The default range starts at today; the end date comes from DateUtil asked for a calendar
        // one month ahead.
        tv_startTime.setText(DateUtil.dateToString(new Date()));
        tv_endTime.setText(DateUtil.calendarToString(DateUtil.getCalendarTime(Calendar.MONTH, 1)));
        layout_startTime = (LinearLayout) findViewById(R.id.layout_startTime);
        layout_endTime = (LinearLayout) findViewById(R.id.layout_endTime);
        layout_type = (LinearLayout) findViewById(R.id.layout_type);
        image_startTime = (ImageView) findViewById(R.id.image_startTime);
        image_endTime = (ImageView) findViewById(R.id.image_endTime);
        image_type = (ImageView) findViewById(R.id.image_type);
        image_startTime.setBackgroundResource(R.mipmap.icon_drop);
        image_endTime.setBackgroundResource(R.mipmap.icon_drop);
        image_type.setBackgroundResource(R.mipmap.icon_drop);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView_reply);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemViewSwipeEnabled(false); // 禁用侧滑

        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener); // 菜单点击监听。
        btn_search = (Button) findViewById(R.id.btn_search);
        // The date and type layouts and the search button get this activity as click listener
        // through RxViewHelp, with the returned disposable tied to the activity; the refresh
        // button uses a plain listener. Both paths end in onClick.
        addDisposable(RxViewHelp.setOnClickListeners(this,
                layout_startTime, layout_endTime, layout_type,btn_search));
        et_stuName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a load; returning false leaves the event to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(v);
                    getApprovalStudentList();
                }
                return false;
            }
        });
        // Types load first, so the first student query already carries a type code taken from a
        // real entry.
        getOrderByCodeList();
    }

    private void hideKeyboard(View view) {
        IBinder windowToken = view.getWindowToken();
        InputMethodManager manager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
    }

    /**
     * Opens FailFactorInputActivity for the tapped row, passing its ReplyStudentInfo under the
     * "ReplyStudentInfo" key.
     */
    SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            // The adapter position is used directly as an index into list, the list the current
            // adapter was built from.
            int dataPosition = menuBridge.getAdapterPosition();
            Intent intent1 = new Intent(ReplyStudentActivity.this, FailFactorInputActivity.class);
            Bundle bundle1 = new Bundle();
            // The cast needs ReplyStudentInfo to implement Serializable, or it throws
            // ClassCastException.
            bundle1.putSerializable("ReplyStudentInfo", (Serializable) list.get(dataPosition));
            intent1.putExtras(bundle1);
            startActivity(intent1);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                getApprovalStudentList();
                break;
            case R.id.layout_startTime://起始时间
                // The picker is seeded from the shown date text so it opens at the current value.
                dateAtt = PickerDateUtil.initYearMonthDayData(tv_startTime.getText().toString());
                dateDialog = new SelectTypeDialog(context, tv_startTime, dateAtt);
                dateDialog.setRightImage(image_startTime);
                dateDialog.show();
                break;
            case R.id.layout_endTime://结束时间
                dateAtt = PickerDateUtil.initYearMonthDayData(tv_endTime.getText().toString());
                dateDialog = new SelectTypeDialog(context, tv_endTime, dateAtt);
                dateDialog.setRightImage(image_endTime);
                dateDialog.show();
                break;
            case R.id.btn_reflesh:
                getApprovalStudentList();
                break;
            case R.id.layout_type:
                // Type options come from itemList, which is empty until the type request succeeds.
                dateAtt = PickerDateUtil.initTypeDate(itemList);
                dateDialog = new SelectTypeDialog(context, tv_type, dateAtt);
                dateDialog.setRightImage(image_type);
                dateDialog.show();
                break;
            default:
                break;
        }
        // After any click, once a picker exists, confirming it reloads the list with the new view
        // texts; cancel does nothing.
        if (dateDialog != null) {
            dateDialog.setOnDialogClickListener(new SelectTypeDialog.OnDialogClickListener() {
                @Override
                public void onCancelClickListener(String dialogData) {

                }

                @Override
                public void onSureClickListener(String dialogData) {
                    getApprovalStudentList();
                }
            });
        }
    }

    /**
     * 获取批复学员列表
     *
     */
    private void getApprovalStudentList() {
        // Every filter is read from the views at call time, so dates are sent as the displayed
        // strings.
        ReplyStudentParam param = new ReplyStudentParam();
        param.setCoachId(user.getCoachId() + "");
        param.setStartDate(tv_startTime.getText().toString());
        param.setEndDate(tv_endTime.getText().toString());
        // An empty string when the shown type matches no loaded entry.
        param.setSelectType(getSelectKey());
        param.setStuName(et_stuName.getText().toString());
        // Work runs on an IO thread and results arrive on the main thread, so the callbacks may
        // touch views.
        IdeaApi.getApiService().getReplyStudent(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<ReplyStudentInfo>>>(this,true) {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registered with the activity so the request can be disposed along with
                        // it.
                        addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(BasicResponse<List<ReplyStudentInfo>> listBasicResponse) {
                        Log.e("vivi", "onSuccess thread == " + Thread.currentThread().getName());
                        List<ReplyStudentInfo> replyStudentInfo = listBasicResponse.getResult();
                        // A null result becomes an empty list, so the adapter and swipe handler
                        // never see null.
                        list = replyStudentInfo == null ? new ArrayList<ReplyStudentInfo>() : replyStudentInfo;
                        // An empty or null result also shows the placeholder. Every load gets a
                        // fresh adapter.
                        if (replyStudentInfo == null || replyStudentInfo.size() == 0) {
                            layout_nothing.setVisibility(View.VISIBLE);
                        } else {
                            layout_nothing.setVisibility(View.GONE);
                        }
                        // Built from list rather than the raw result, so it shares its rows with
                        // the swipe handler.
                        approvalStudentAdapter = new ApprovalStudentAdapter(R.layout.activity_reply_student_item, list, context, false);
                        recyclerView.setAdapter(approvalStudentAdapter);

                    }

                });
    }

    /**
     * 获取类型
     *
     */
    private void getOrderByCodeList() {
        // Loads the selectable types, which seed itemList, tv_type and the first student query.
        IdeaApi.getApiService().getOrderByCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<OrderByCodeInfo>>>(this,true) {


                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(BasicResponse<List<OrderByCodeInfo>> listBasicResponse) {
                        Log.e("vivi", "onSuccess thread == " + Thread.currentThread().getName());
                        List<OrderByCodeInfo> orderByCodeInfo = listBasicResponse.getResult();
                        // objectList is replaced even on a null result, leaving getSelectKey with
                        // nothing to match.
                        objectList = orderByCodeInfo == null ? new ArrayList<OrderByCodeInfo>() : orderByCodeInfo;
                        if (orderByCodeInfo == null) {
                            // A null result stops here: no names, no default type, no student
                            // query.
                            return;
                        }
                        if (orderByCodeInfo.size() == 0) {
                            // An empty type list shows a toast and sends no student query.
                            ToastUtils.info("没有批复学员");
                        } else {
                            for (int i = 0; i < objectList.size(); i++) {
                                itemList.add(objectList.get(i).getName());
                            }
                            // The first type becomes the default. With types named A and B,
                            // tv_type shows A, and getSelectKey then returns A's code for the
                            // query.
                            tv_type.setText(itemList.get(0));
                            getApprovalStudentList();
                        }
                    }

                });
    }

    /**
     * Scans every entry and keeps the last code whose name equals the shown type text, so a
     * duplicate name resolves to its later entry. With entries (A, code 1) and (B, code 2) and
     * text B, it returns 2. With no match it returns an empty string.
     */
    private String getSelectKey() {
        String selectValue = tv_type.getText().toString();
        String selectKey = "";
        for (int i = 0; i < objectList.size(); i++) {
            if (selectValue.equals(objectList.get(i).getName())) {
                selectKey = objectList.get(i).getCode();
            }
        }
        return selectKey;
    }

}
