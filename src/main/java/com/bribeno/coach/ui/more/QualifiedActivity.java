/*
 * Shows a coach's pass statistics and can also show a date label for two enrollment modes. The
 * "type" intent extra picks the title and branch, and only type 0 fetches data and turns on the
 * month arrows. Two calendars start at now: oldTime is the latest month you can reach, and
 * instance is the month on screen. Both are moved one month ahead after the 25th. getData sends
 * the chosen month, puts the row named as the total into three summary blocks, and loads every
 * other row into the list adapter.
 */
package com.bribeno.coach.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.R;
import com.bribeno.coach.adapter.CoachTeachAdapter;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.CoachTeachStateBean;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.CoachTeachStateParam;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.RouterPath;
import com.bribeno.coach.utils.DateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Route(path = RouterPath.QUALIFIED_ACTIVITY)
public class QualifiedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The adapter holds this exact list, so getData refills it in place with clear and addAll
     * rather than assigning a new list.
     */
    private List<CoachTeachStateBean> mCoachTeachList = new ArrayList<>();
    private TextView tvTotalLkPercent;
    private TextView tvTotalLkRatio;
    private TextView tvTotalKm2Percent;
    private TextView tvTotalKm2Ratio;
    private TextView tvTotalQcPercent;
    private TextView tvTotalQcRatio;
    private TextView tvTime;
    /**
     * Upper bound for the right arrow, compared by year and month only.
     */
    private Calendar oldTime;
    /**
     * Month currently shown and requested; the arrows move it and getData reads it.
     */
    private Calendar instance;
    private CoachTeachAdapter mCoachTeachAdapter;
    /**
     * Only 0, 1 and 2 match a case below; any other value sets no title and runs no data branch.
     */
    private int type=0;
    private TextView tvTotalKm2PercentHint;
    private TextView tvTotalLkPercentHint;
    private TextView tvTotalQcPercentHint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qualified;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        switch (type){
            case 0:
                setContentView("本月合格人数",true);
                break;
            case 1:
                setContentView("本日招生人数",true);
                break;
            case 2:
                setContentView("本月招生人数",true);
                break;
        }

        // Both calendars start at the same instant so the right-arrow check begins at "no further
        // forward".
        oldTime = Calendar.getInstance();
        instance = Calendar.getInstance();
        // Runs before the branches because they overwrite the tvTime label it sets, and it needs
        // type to decide whether to wire the arrows.
        initMyView();
        if (type==0){
            // Only type 0 creates the adapter, and getData calls notifyDataSetChanged on it, so
            // getData may only run in this mode.
            initRecyclerView();
            int day = instance.get(Calendar.DATE);
            // After the 25th, the next month counts as the current one, so the 27th of month M
            // shows month M+1. Both calendars move so that the right arrow stops at that month.
            if (day > 25) {
                oldTime.add(Calendar.MONTH, 1);
                instance.add(Calendar.MONTH, 1);
            }
            String time = DateUtil.time18.format(instance.getTime());
            tvTime.setText(time + "(本月)");
            // The first load is for the (possibly shifted) current month.
            getData(instance);
        }else if (type==1){
            int day = instance.get(Calendar.DATE);
            // Type 1 shows today's date in the DateUtil.time format, with no month shift and no
            // request.
            String time = DateUtil.time.format(instance.getTime());
            tvTime.setText(time+"(本日)");
        }else if (type==2){
            // Type 2 applies the same after-the-25th shift as type 0 but loads no data and has no
            // list.
            int day = instance.get(Calendar.DATE);
            if (day > 25) {
                oldTime.add(Calendar.MONTH, 1);
                instance.add(Calendar.MONTH, 1);
            }
            String time = DateUtil.time18.format(instance.getTime());
            tvTime.setText(time + "(本月)");
        }
    }


    /**
     * Removes a single trailing "%", so "85.5%" becomes "85.5" and "85.5" stays unchanged. The
     * argument must be non-null, because calling endsWith on null throws.
     */
    private String getPercent(String qualifiedPercent) {
        return qualifiedPercent.endsWith("%") ? qualifiedPercent.substring(0, qualifiedPercent.length() - 1) : qualifiedPercent;
    }

    /**
     * The parameter hides the field of the same name, and every caller passes that field. The
     * request pairs the logged-in coach id with the month string.
     */
    private void getData(Calendar instance) {
        String day = DateUtil.time18.format(instance.getTime());
        UserInfo userInfo = Infos.parserLoginData();
        CoachTeachStateParam examInfoParam = new CoachTeachStateParam(userInfo.getCoachId(), day);
        IdeaApi.getApiService().getCoachTeachState(examInfoParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<CoachTeachStateBean>>>(this, "") {
                    @Override
                    public void onSuccess(BasicResponse<List<CoachTeachStateBean>> response) {
                        List<CoachTeachStateBean> result = response.getResult();
                        // A null result leaves the summary views and the list as they were.
                        if (result != null) {
                            // The local list hides the field; it collects only the non-total rows
                            // before being copied into the adapter's list.
                            List<CoachTeachStateBean> mCoachTeachList = new ArrayList<>();
                            // Resets all three summary blocks first, so a response without a total
                            // row does not leave the previous month's figures on screen.
                            tvTotalKm2PercentHint.setVisibility(View.INVISIBLE);
                            tvTotalKm2Percent.setText("0.0");
                            tvTotalKm2Ratio.setText("0.0");
                            tvTotalLkPercentHint.setVisibility(View.INVISIBLE);
                            tvTotalLkPercent.setText("0.0");
                            tvTotalLkRatio.setText("0.0");
                            tvTotalQcPercentHint.setVisibility(View.INVISIBLE);
                            tvTotalQcPercent.setText("0.0");
                            tvTotalQcRatio.setText("0.0");
                            if (!result.isEmpty()) {
                                for (CoachTeachStateBean element : result) {
                                    // Only the total row feeds the summary blocks, and each
                                    // subject is checked for null on its own.
                                    if ("总计".equals(element.getCoachName())) {
                                        if (element.getSubjectTwo() == null) {
                                            tvTotalKm2PercentHint.setVisibility(View.INVISIBLE);
                                            tvTotalKm2Percent.setText("0.0");
                                            tvTotalKm2Ratio.setText("0.0");
                                        } else {
                                            tvTotalKm2PercentHint.setVisibility(View.VISIBLE);
                                            // The percent goes through both helpers, so "-" turns
                                            // into "0.0" and "90%" turns into "90".
                                            tvTotalKm2Percent.setText(getEmptyString(getPercent(element.getSubjectTwo().getQualifiedPercent())));
                                            // The ratio is built as qualified/exam count, for
                                            // example 12 and 20 give "12/20".
                                            tvTotalKm2Ratio.setText(getEmptyString(element.getSubjectTwo().getQualifiedCount() + "/" + element.getSubjectTwo().getExamCount()));
                                        }
                                        if (element.getSubjectThree() == null) {
                                            tvTotalLkPercentHint.setVisibility(View.INVISIBLE);
                                            tvTotalLkPercent.setText("0.0");
                                            tvTotalLkRatio.setText("0.0");
                                        } else {
                                            tvTotalLkPercentHint.setVisibility(View.VISIBLE);
                                            tvTotalLkPercent.setText(getEmptyString(getPercent(element.getSubjectThree().getQualifiedPercent())));
                                            tvTotalLkRatio.setText(getEmptyString(element.getSubjectThree().getQualifiedCount() + "/" + element.getSubjectThree().getExamCount()));
                                        }
                                        if (element.getSubjectAll() == null) {
                                            tvTotalQcPercentHint.setVisibility(View.INVISIBLE);
                                            tvTotalQcPercent.setText("0.0");
                                            tvTotalQcRatio.setText("0.0");
                                        } else {
                                            tvTotalQcPercentHint.setVisibility(View.VISIBLE);
                                            tvTotalQcPercent.setText(getEmptyString(getPercent(element.getSubjectAll().getQualifiedPercent())));
                                            tvTotalQcRatio.setText(getEmptyString(element.getSubjectAll().getQualifiedCount() + "/" + element.getSubjectAll().getExamCount()));
                                        }
                                    } else {
                                        // Coach rows keep the order of the response.
                                        mCoachTeachList.add(element);
                                    }
                                }
                            }
                            // Updates the field's list rather than replacing it, because the
                            // adapter still refers to that instance.
                            QualifiedActivity.this.mCoachTeachList.clear();
                            QualifiedActivity.this.mCoachTeachList.addAll(mCoachTeachList);
                            mCoachTeachAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    /**
     * Maps the placeholder "-" to "0.0" and passes anything else through. A null argument throws.
     */
    private String getEmptyString(String str) {
        if (str.equals("-"))
            return "0.0";
        else
            return str;
    }


    /**
     * Looks up the month label, the six summary values and their three hints. The arrows only
     * respond to clicks in type 0.
     */
    private void initMyView() {
        ImageView ivRight = findViewById(R.id.iv_right);
        ImageView ivLeft = findViewById(R.id.iv_left);
        tvTime = findViewById(R.id.tv_time);
        tvTotalKm2Percent = findViewById(R.id.tv_total_km2_percent);
        tvTotalKm2Ratio = findViewById(R.id.tv_total_km2_ratio);
        tvTotalLkPercent = findViewById(R.id.tv_total_lk_percent);
        tvTotalLkRatio = findViewById(R.id.tv_total_lk_ratio);
        tvTotalQcPercent = findViewById(R.id.tv_total_qc_percent);
        tvTotalQcRatio = findViewById(R.id.tv_total_qc_ratio);
        tvTotalKm2PercentHint = findViewById(R.id.tv_total_km2_percent_hint);
        tvTotalLkPercentHint = findViewById(R.id.tv_total_lk_percent_hint);
        tvTotalQcPercentHint = findViewById(R.id.tv_total_qc_percent_hint);
        if (type==0){
            ivRight.setOnClickListener(this);
            ivLeft.setOnClickListener(this);
        }
        String time = DateUtil.time18.format(instance.getTime());
        // This plain label is always replaced in init by the branch for the current type.
        tvTime.setText(time);
    }

    private void initRecyclerView() {
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        //禁止滑动
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter is bound to the field list that getData refills.
        mCoachTeachAdapter = new CoachTeachAdapter(this, mCoachTeachList, false);
        recyclerview.setAdapter(mCoachTeachAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // The left arrow has no lower limit. A past month can never be the current one, so
                // the label gets no "(本月)" suffix.
                instance.add(Calendar.MONTH, -1);
                String time2 = DateUtil.time18.format(instance.getTime());
                tvTime.setText(time2);
                getData(instance);
                break;
            case R.id.iv_right:
                // Compares months as year*12+month. If instance is month 11 of year Y (12Y+11) and
                // oldTime is month 0 of Y+1 (12Y+12), the step is allowed and moves instance to
                // 12Y+12.
                if (oldTime.get(Calendar.YEAR) * 12 + oldTime.get(Calendar.MONTH) > instance.get(Calendar.YEAR) * 12 + instance.get(Calendar.MONTH)) {
                    instance.add(Calendar.MONTH, 1);
                    String time = DateUtil.time18.format(instance.getTime());
                    tvTime.setText(time);
                    // After the step, reaching oldTime's month adds the current-month suffix; in
                    // the example above 12Y+12 <= 12Y+12, so it is added.
                    if (oldTime.get(Calendar.YEAR) * 12 + oldTime.get(Calendar.MONTH) <= instance.get(Calendar.YEAR) * 12 + instance.get(Calendar.MONTH)) {
                        tvTime.setText(time + "(本月)");
                    }
                    getData(instance);
                }
                break;
        }

    }
}
