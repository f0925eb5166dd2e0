/*
 * Lists enrolled students through BaseListMonthActivity, with a search box and a start and end
 * time. The "type" intent extra, read in init, chooses the title and whether data is fetched. Only
 * type 0 queries the server; any other value yields an empty list. A CallEvent delivered on the
 * main thread places a phone call to the number it carries.
 */
package com.bribeno.coach.ui.more;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.adapter.MonthRecruitAdapter;
import com.bribeno.coach.base.BaseListMonthActivity;
import com.bribeno.coach.base.BaseRecycleAdapter;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.MonthRecruitBean;
import com.bribeno.coach.bean.paramter.MonthRecruitParam;
import com.bribeno.coach.event.CallEvent;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.RouterPath;
import com.bribeno.coach.utils.JakeTool;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = RouterPath.ADMISSIONS_ACTIVITY)
public class MonthRecruitActivity extends BaseListMonthActivity<MonthRecruitBean> {

    /**
     * The intent's "type" extra; it stays 0 unless init reads another value.
     */
    private int type = 0;

    public MonthRecruitActivity() {
    }

    @Override
    public BaseRecycleAdapter<MonthRecruitBean> getAdapter() {
        // The adapter is built on the base class's list from getMList.
        return new MonthRecruitAdapter(this, getMList());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callPhone(CallEvent event) {
        JakeTool.INSTANCE.callPhoneByActivity(this, event.getPhone());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // type is assigned and passed to setType before super.init, so the base setup runs with
        // the intent's value rather than the default.
        type = getIntent().getIntExtra("type", 0);
        setType(type);
        super.init(savedInstanceState);
    }

    @Override
    public String setTitle() {
        String str;
        // Example: type 2 gives the daily title, yet getData still returns an empty list for it
        // because only type 0 is fetched.
        if (type == 2) {
            str = "今日招生";
        } else {
            str = "本月招生";
        }
        return str;
    }

    @Override
    public void getData(String starTime, String endTime, String search) {
        if (type == 0) {
            // The search text comes from getSearchStr, not from the search argument.
            MonthRecruitParam param = new MonthRecruitParam(getSearchStr(), starTime, endTime);
            IdeaApi.getApiService().GetMonthEnrollStudent(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<List<MonthRecruitBean>>>(this, "") {
                        @Override
                        public void onSuccess(BasicResponse<List<MonthRecruitBean>> result) {
                            List<MonthRecruitBean> data = result.getResult();
                            // The full result list and its size go to setData.
                            setData(data, data.size());
                        }
                    });
        } else {
            // Other types skip the request and show an empty list with a count of 0.
            setData(new ArrayList<>(), 0);
        }

    }

    @Override
    public boolean setSearchVisibility() {
        return true;
    }
}
