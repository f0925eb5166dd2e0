/*
 * Queries and lists counts of failing factors. The user's role decides which filter panel shows:
 * roles 1 and 21 get one panel, while every other role gets the other panel and has its coach list
 * fetched into a spinner. Clicks on the date rows open pickers seeded from the shown dates, the
 * commit button queries by coach, date range and subject, and the search button queries by student
 * name with the user's own coach id. Each successful reply replaces the rows of QuickAdapter.
 */
package com.bribeno.coach.ui.index;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.router.RouterPath;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.CoachInfo;
import com.bribeno.coach.bean.FactorInfo;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.FactorParam;
import com.bribeno.coach.manage.GlobalSingleton;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.DateUtil;
import com.bribeno.coach.utils.DividerItemDecoration;
import com.bribeno.coach.utils.RxViewHelp;
import com.bribeno.coach.utils.TimePickerUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

@Route(path = RouterPath.FAILRS_ACTIVITY)
public class FactorCountActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_begin,tv_end,tv_commit;
    private Button btn_commit;
    private UserInfo user;
    private EditText et_name;
    private LinearLayout ll_begin,ll_end,ll_menager,ll_nomanager;
    public NiceSpinner ns_sub;
    public NiceSpinner ns_coach;
    private List<CoachInfo> coachList;
    /**
     * Coach id sent by the commit query; it takes the first coach once the list arrives and then
     * follows the spinner, and stays 0 when no list is fetched.
     */
    private int selectCoachid;
    private String Subject="科目二";
    private RecyclerView rView;
    private QuickAdapter mQuickAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_factor;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("不合格因素",true);
        // The user must already be stored in GlobalSingleton, since the role and coach id are read
        // from it in initView and onClick.
        user= GlobalSingleton.getInstance().getUserInfo();
        initView();
        initDateTime();
    }
    private void initView(){
        tv_begin=findViewById(R.id.count_tv_begindate);
        tv_end=findViewById(R.id.count_tv_enddate);
        tv_commit=findViewById(R.id.count_commit);
        btn_commit=findViewById(R.id.btn_search);
        et_name=findViewById(R.id.count_et_name);
        ll_begin=findViewById(R.id.count_lin_begindate);
        ll_end=findViewById(R.id.count_lin_enddate);
        ll_menager=findViewById(R.id.count_lin_manager);
        ll_nomanager=findViewById(R.id.count_lin_nomanager);
        ns_sub=findViewById(R.id.ns_subject);
        ns_coach=findViewById(R.id.ns_coach);
        rView=findViewById(R.id.r_view);
        rView.setLayoutManager(new LinearLayoutManager(this));
        rView.addItemDecoration(new DividerItemDecoration(this,1));
        mQuickAdapter=new QuickAdapter();
        rView.setAdapter(mQuickAdapter);

        // Routes clicks from these six views to onClick; the returned disposable is handed to
        // addDisposable.
        addDisposable(RxViewHelp.setOnClickListeners(this,tv_begin,tv_end,tv_commit,btn_commit,ll_begin,ll_end));
        List<String> list = new ArrayList<>();
        list.add("科目二");
        list.add("科目三");

        ns_sub.attachDataSource(list);
        ns_coach.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i lines up with coachList because getCoach added the spinner names in
                // the same order as the list.
                selectCoachid = coachList.get(i).getEmpId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Roles 1 and 21 see the panel with ll_nomanager and trigger no coach request; for any
        // other role the coach list is loaded.
        if (user.getRoleId()==1||user.getRoleId()==21){
            ll_nomanager.setVisibility(View.VISIBLE);
            ll_menager.setVisibility(View.GONE);
        }else {
            ll_menager.setVisibility(View.VISIBLE);
            ll_nomanager.setVisibility(View.GONE);
            getCoach();
        }
    }
    /**
     * The end date is today plus two calendar days; Calendar.add rolls months and years, so the
     * 30th of a 31-day month becomes the 1st of the next.
     */
    public void initDateTime() {
        Calendar calendar1 = Calendar.getInstance();
        tv_begin.setText(DateUtil.toYYmmDD(calendar1.getTime()));
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE,2);
        tv_end.setText(DateUtil.toYYmmDD(calendar.getTime()));
    }

    /**
     * The reply both fills the coach spinner and keeps the full CoachInfo list so selections can
     * be turned back into employee ids.
     */
    private void getCoach(){
        IdeaApi.getApiService()
                .getCoachList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<CoachInfo>>>(FactorCountActivity.this,"") {

                    @Override
                    public void onSuccess(BasicResponse<List<CoachInfo>> data) {
                        coachList=data.getResult();
                        List<String> coachList2 = new ArrayList<>();
                        for (CoachInfo coachInfo : coachList
                        ) {
                            coachList2.add(coachInfo.getEmpName());
                        }
                        ns_coach.attachDataSource(coachList2);
                        // An empty list leaves selectCoachid unchanged rather than failing on
                        // get(0).
                        if (!coachList.isEmpty()) {
                            selectCoachid = coachList.get(0).getEmpId();
                        }
                    }
                });
    }
    /**
     * All six values go as strings in one FactorParam; callers send empty strings for filters they
     * do not use.
     */
    private void getFactor(String roleId,String coachId,String studentName,String beginDateTime,String EndDateTime,String kemu){
        FactorParam factorParam = new FactorParam();
        factorParam.setRoleId(roleId);
        factorParam.setCoachId(coachId);
        factorParam.setStuName(studentName);
        factorParam.setBeginDate(beginDateTime);
        factorParam.setEndDate(EndDateTime);
        factorParam.setSubject(kemu);
        IdeaApi.getApiService()
                .getFailElement(factorParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<FactorInfo>>>(FactorCountActivity.this,"") {

                    @Override
                    public void onSuccess(BasicResponse<List<FactorInfo>> data) {

                        List<FactorInfo> factorInfos = data.getResult();
                        // replaceData swaps in the new rows, so each query fully replaces the
                        // previous results.
                        mQuickAdapter.replaceData(factorInfos);
                    }

                    @Override
                    public void onErrorCustom(BasicResponse<List<FactorInfo>> data) {
                    }
                });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.count_lin_begindate:
            case R.id.count_tv_begindate:
                // The picker starts at the date already shown; if that text cannot be parsed the
                // stack trace is printed and the picker starts at the current time.
                Calendar mB = Calendar.getInstance();
                try {
                    mB.setTime(DateUtil.time.parse(tv_begin.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                TimePickerUtil.initTimeView(this,mB, tv_begin);
                break;
            case R.id.count_lin_enddate:
            case R.id.count_tv_enddate:
                Calendar mC = Calendar.getInstance();
                try {
                    mC.setTime(DateUtil.time.parse(tv_end.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                TimePickerUtil.initTimeView(this,mC, tv_end);
                break;
            case R.id.count_commit:
                // Role and coach id are turned into strings by concatenation, e.g. role 3 and
                // coach 57 give "3" and "57", while the student name stays empty and the subject
                // is the spinner's text.
                getFactor(""+user.getRoleId(),""+selectCoachid,"",tv_begin.getText().toString(),tv_end.getText().toString(),ns_sub.getText().toString());
                break;
            case R.id.btn_search:
                // Name search uses the logged-in user's own coach id, not the spinner choice, and
                // sends empty dates and subject.
                getFactor(""+user.getRoleId(),""+user.getCoachId(),et_name.getText().toString(),"","","");
                break;
        }
    }

    /**
     * Binds one FactorInfo per row of activity_factor_item, showing its code, name, score and
     * count.
     */
    class QuickAdapter extends BaseQuickAdapter<FactorInfo, BaseViewHolder> {
        private String ctime="";
        private String getdate;
        private Date date;
        private SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        public QuickAdapter() {
            super(R.layout.activity_factor_item);
        }
        @Override
        protected void convert(BaseViewHolder helper, FactorInfo item) {

            helper.setText(R.id.bhgcount_tv_code,item.getBhgFactorCode());
            helper.setText(R.id.bhgcount_tv_name,item.getBhgName());
            helper.setText(R.id.bhgcount_tv_score,item.getBhgScore());
            // The count is concatenated into a string because an int passed to setText would be
            // taken as a string resource id.
            helper.setText(R.id.bhgcount_tv_count,""+item.getBhgCodeCount());

        }
    }

}
