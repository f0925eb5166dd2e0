/*
 * Shows a recruitment screen with a start date, an end date and a vertical list. The dates are
 * preset from DateUtil.lastMonth26 and DateUtil.thisMonth25. Tapping either date opens
 * TimePickerUtil's picker, which writes the chosen date back into that TextView. The query button,
 * like the end of init, calls getRecruit, which builds a RecruitParam from the dates currently
 * shown and the logged-in user's coach id.
 */
package com.bribeno.coach.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.RecruitParam;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.utils.DateUtil;
import com.bribeno.coach.utils.TimePickerUtil;
import com.bribeno.coach.utils.UiUtils;

import org.angmarch.views.NiceSpinner;

public class RecruitSituationActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title, tv_query, tv_startTime, tv_endTime;
    private RecyclerView recyclerView;
    private ImageView image_back;
    private NiceSpinner spinner;
    private String coachId;
    private UserInfo userInfo;

    @Override
    protected void init(Bundle savedInstanceState) {
        UiUtils.init(this);
        tv_title = findViewById(R.id.tv_message_title);
        image_back = findViewById(R.id.image_back);
        tv_title.setText("招生情况");
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(UiUtils.getContext(), R.color.color_status_bar));
        image_back.setOnClickListener(this);
        spinner = findViewById(R.id.spinner);
        // The shared layout has a spinner, but it is hidden here, so only the two dates take part
        // in the query.
        spinner.setVisibility(View.GONE);
        tv_startTime = findViewById(R.id.tv_startTime);
        tv_endTime = findViewById(R.id.tv_endTime);
        tv_query = findViewById(R.id.tv_query);
        // getRecruit reads these two texts, so whatever the picker later writes into them becomes
        // the query range.
        tv_startTime.setText(DateUtil.lastMonth26());
        tv_endTime.setText(DateUtil.thisMonth25());
        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
        tv_query.setOnClickListener(this);
        // This must run before the getRecruit call at the end of init, because getRecruit
        // dereferences userInfo to get the coach id.
        userInfo = Infos.parserLoginData();
        recyclerView = findViewById(R.id.recyclerview_recruit);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        getRecruit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recruit_situation;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.tv_startTime:
                // The picker starts from the default start boundary rather than from the text
                // already shown, and the chosen date replaces the text of tv_startTime.
                TimePickerUtil.initTimeView(this, DateUtil.stringToCalendar(DateUtil.lastMonth26()), tv_startTime);
                break;
            case R.id.tv_endTime:
                TimePickerUtil.initTimeView(this, DateUtil.stringToCalendar(DateUtil.thisMonth25()), tv_endTime);
                break;
            case R.id.tv_query:
                getRecruit();
                break;
        }
    }

    private void getRecruit() {
        RecruitParam recruitParam = new RecruitParam();
        // The dates are sent as the exact text of the two TextViews, so their format is whatever
        // DateUtil or the picker put there.
        recruitParam.setStartDate(tv_startTime.getText().toString());
        recruitParam.setEndDate(tv_endTime.getText().toString());
        recruitParam.setCoachId(userInfo.getCoachId() + "");
    }
}
