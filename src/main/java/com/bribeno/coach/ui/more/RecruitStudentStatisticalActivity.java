/*
 * Shows the coach's enrollment figures for the current month in a list, or an empty-state view
 * when there are none. init binds the adapter to a list, then makes a single request that takes no
 * arguments. The success handler either shows the empty view with a tip or swaps the response list
 * into the adapter.
 */
package com.bribeno.coach.ui.more;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.R;
import com.bribeno.coach.adapter.RecruitStudentStatisticalAdaper;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.RecruitStudentStatisticalInfo;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.RouterPath;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

//招生统计
@Route(path = RouterPath.AS_ACTIVITY)
public class RecruitStudentStatisticalActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Starts empty for the adapter. getData later points this field at the response list, which
     * reaches the adapter through replaceData.
     */
    private List<RecruitStudentStatisticalInfo> infoList = new ArrayList<>();
    private Context context;
    private RecruitStudentStatisticalAdaper recruitStudentStatisticalAdaper;
    private LinearLayout layout_nothing;
    private RecyclerView recyclerView;
    private TextView tv_nothing_tip;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recruit_student_statistical;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("招生统计", true);
        context = this;
        layout_nothing = findViewById(R.id.layout_nothing);
        recyclerView = findViewById(R.id.recyclerview);
        tv_nothing_tip = findViewById(R.id.tv_nothing_tip);
        // With no orientation given, the list scrolls vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(RecruitStudentStatisticalActivity.this));
        recruitStudentStatisticalAdaper = new RecruitStudentStatisticalAdaper(context, R.layout.activity_recruit_student_statistical_item, infoList);
        recyclerView.setAdapter(recruitStudentStatisticalAdaper);
        getData();
    }

    public void getData() {
        IdeaApi.getApiService().getCurrentMonthEnrollByCoach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<RecruitStudentStatisticalInfo>>>(RecruitStudentStatisticalActivity.this,true) {
                    @Override
                    public void onSuccess(BasicResponse<List<RecruitStudentStatisticalInfo>> response) {
                        infoList = response.getResult();
                        // A null or empty result hides the list and shows the empty layout. The
                        // adapter keeps whatever data it had before.
                        if (infoList == null || infoList.size() == 0) {
                            layout_nothing.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            tv_nothing_tip.setText("没有招生数");
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            layout_nothing.setVisibility(View.GONE);
                            // A non-empty result shows the list again and hands the new data to
                            // the adapter.
                            recruitStudentStatisticalAdaper.replaceData(infoList);
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {

    }
}
