/*
 * Shows one month of a coach's students, either recruited or not depending on the IS_RECRUIT
 * argument, with left and right arrows to step between months. Two calendars hold the state:
 * oldTime is fixed at creation as the latest month allowed, and instance is the month on screen.
 * Each month change calls getData, which sends a request built from the logged-in coach's id and
 * the formatted month. The reply refills mList in place for the adapter, sets the count and
 * toggles the empty view, and requestSeq makes sure only the newest reply is applied.
 */
package com.bribeno.coach.ui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeno.coach.R;
import com.bribeno.coach.adapter.RecruitStuAdapter;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.CoachStuByAreaBean;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.CoachStuByAreaParam;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.DateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CoachRecruitStuFragment extends Fragment implements View.OnClickListener {
    public static final String IS_RECRUIT = "IS_RECRUIT";
    /**
     * Read from the arguments in onCreateView. It decides whether the total row is shown and which
     * type getData requests.
     */
    private Boolean isRecruit;//是否已招生

    private ImageView ivRight;
    private TextView tvTime;
    private TextView tvCount;
    private LinearLayout nothingView;
    private List<CoachStuByAreaBean.Item> mList = new ArrayList<>();
    private RecruitStuAdapter mAdapter;
    private Calendar instance;
    /**
     * The upper bound for the right arrow. After the one possible shift in onCreateView it never
     * changes.
     */
    private Calendar oldTime;
    /**
     * Number of the latest request; older replies are ignored.
     */
    private int requestSeq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_list_month, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isRecruit = bundle.getBoolean(IS_RECRUIT);
        }

        // Both calendars start at the current moment and are shifted together below, so at first
        // they name the same month.
        oldTime = Calendar.getInstance();
        instance = Calendar.getInstance();
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        ImageView ivLeft = (ImageView) view.findViewById(R.id.iv_left);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvCount = (TextView) view.findViewById(R.id.tv_count);
        nothingView = (LinearLayout) view.findViewById(R.id.ll_no_contentView);
        nothingView.setVisibility(View.GONE);
        LinearLayout ll_getCutomers = (LinearLayout) view.findViewById(R.id.ll_total);
        initRecyclerView(view);

        ivRight.setOnClickListener(this);
        ivLeft.setOnClickListener(this);

        //25号之后按下月计算
        if (instance.get(Calendar.DATE) > 25) {
            // Example: on the 26th of a month both calendars move one month ahead, so the next
            // month is shown and labelled as the current one.
            oldTime.add(Calendar.MONTH, 1);
            instance.add(Calendar.MONTH,1);
        }
        String time = DateUtil.time18.format(instance.getTime());

        tvTime.setText(time + "(本月)");
        // The total row is hidden only on the not-recruited tab.
        if (!isRecruit) {
            ll_getCutomers.setVisibility(View.GONE);
        }
        getData(instance);
        return view;
    }

    private void initRecyclerView(View view) {
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(manager);
        mAdapter = new RecruitStuAdapter(getActivity(), mList);
        rvList.setAdapter(mAdapter);
    }

    //获取数据
    private void getData(Calendar calendar) {
        String time = DateUtil.time18.format(calendar.getTime());
        UserInfo userInfo = Infos.parserLoginData();

        // Recruited maps to type 1 and the other tab to type 2. The type is sent as a string
        // together with fixed values for the remaining fields.
        int type = isRecruit ? 1 : 2;

        CoachStuByAreaParam param = new CoachStuByAreaParam(userInfo.getCoachId(), time,
                "DESC", "", "", type + "", "2");
        // The counter is increased on the main thread, and the reply is also handled there, so
        // comparing it with the captured seq needs no locking. Example: tapping left twice quickly
        // sends requests 2 and 3; if request 2 answers last, it is dropped.
        final int seq = ++requestSeq;
        IdeaApi.getApiService().getCoachStuByArea(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<CoachStuByAreaBean>>(getActivity(), false) {
            @Override
            public void onSuccess(BasicResponse<CoachStuByAreaBean> response) {
                if (seq != requestSeq) {
                    return;
                }
                CoachStuByAreaBean result = response.getResult();
                // A null result leaves the previous list and count on screen unchanged.
                if (result != null) {
                    tvCount.setText(result.getAllCount() + "");
                    mList.clear();
                    // A null list is treated as empty, which leads to the empty view being shown.
                    if (result.getList() != null) {
                        mList.addAll(result.getList());
                    }
                    mAdapter.notifyDataSetChanged();
                    if (mList.isEmpty()) {
                        nothingView.setVisibility(View.VISIBLE);
                    } else {
                        nothingView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                // Both calendars move only by whole months, so they are compared by year and
                // month. At the limit month the arrow does nothing.
                if (monthIndex(oldTime) <= monthIndex(instance)) {
                    return;//限制指定月份后不再增加
                }
                // The limit check above guarantees instance is still before oldTime, so this step
                // never goes past the limit.
                instance.add(Calendar.MONTH, 1);
                String time = DateUtil.time18.format(instance.getTime());
                tvTime.setText(time);
                getData(instance);
                // Once the step reaches the limit month, the current-month label is added back.
                if (monthIndex(oldTime) <= monthIndex(instance)) {
                    tvTime.setText(time + "(本月)");
                }
                break;
            case R.id.iv_left:
                // The left arrow has no lower bound, so the user can step back any number of
                // months.
                instance.add(Calendar.MONTH, -1);
                String time1 = DateUtil.time18.format(instance.getTime());
                tvTime.setText(time1);
                getData(instance);
                break;
            default:
                break;
        }
    }

    /**
     * Folds year and month into one running count so months compare correctly across a year
     * change. Example: year 10 with month 11 (zero-based) gives 131, and year 11 with month 0
     * gives 132.
     */
    private static int monthIndex(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
    }

}
