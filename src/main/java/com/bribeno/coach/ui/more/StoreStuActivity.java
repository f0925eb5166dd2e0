/*
 * Supplies the store enrollment screen for a month-based list base class: a title, an adapter over
 * the base's list, and a fetch for a given month. Company id 16 requests a day range that runs
 * from the 26th of the previous month to the 25th of the shown month. Every other company requests
 * by year-month and converts the store items into the shared item type. Both paths pass the item
 * list and total count to setData.
 */
package com.bribeno.coach.ui.more;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.adapter.RecruitStoreStuAdapter;
import com.bribeno.coach.base.BaseListMonthActivity;
import com.bribeno.coach.base.BaseRecycleAdapter;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.RecruitStuBean;
import com.bribeno.coach.bean.StoreStuByAreaBean;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.paramter.IdAndTimeParam;
import com.bribeno.coach.bean.paramter.StoreStuByAreaParam;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.RouterPath;
import com.bribeno.coach.utils.DateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Route(path = RouterPath.STORESTU_ACTIVITY)
public class StoreStuActivity extends BaseListMonthActivity<RecruitStuBean.RecruitItem> {

    @Override
    public String setTitle() {
        return "门店招生";
    }

    @Override
    public void getData(Calendar instance) {
        String day = DateUtil.time18.format(instance.getTime());
        // Works on a clone so that stepping back a month does not move the calendar the base class
        // passed in.
        Calendar cala = (Calendar) instance.clone();
        cala.add(Calendar.MONTH, -1);
        String day2 = DateUtil.time18.format(cala.getTime());
        UserInfo userInfo = Infos.parserLoginData();
        // The company id is stored as a string. A value that is not numeric makes parseInt throw
        // NumberFormatException.
        if (Integer.parseInt(userInfo.getCompanyId()) == 16) {
            // If time18 yields S for the shown month and S' for the previous month, the range sent
            // is S'-26 to S-25.
            IdAndTimeParam examInfoParam = new IdAndTimeParam(userInfo.getCoachId(), day2 + "-26", day + "-25", 0);
            IdeaApi.getApiService().getStoreStu(examInfoParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<RecruitStuBean>>(this, "") {
                        @Override
                        public void onSuccess(BasicResponse<RecruitStuBean> response) {
                            RecruitStuBean examInfo = response.getResult();
                            // The enrollment detail list and the overall count go straight to the
                            // base list.
                            setData(examInfo.getEnrollDetail(), examInfo.getAllCount());
                        }
                    });
        } else {
            // This path uses an explicit year-dash-two-digit-month format rather than time18, with
            // no day range.
            String day3 = new SimpleDateFormat("yyyy-MM").format(instance.getTime());
            IdeaApi.getApiService().getStoreStuNoSG(new StoreStuByAreaParam(day3, "DESC", "", "0", userInfo.getOrganId(), 2, userInfo.getCoachId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<BasicResponse<StoreStuByAreaBean>>(this, "") {
                        @Override
                        public void onSuccess(BasicResponse<StoreStuByAreaBean> response) {
                            StoreStuByAreaBean result = response.getResult();
                            // Each store item becomes a RecruitItem of count, store name and store
                            // id, in response order.
                            List<RecruitStuBean.RecruitItem> recruitItems = new ArrayList<>();
                            List<StoreStuByAreaBean.Item> items = result.getList();
                            for (StoreStuByAreaBean.Item it :
                                    items) {
                                recruitItems.add(new RecruitStuBean.RecruitItem(it.getCount(), it.getStoreName(), it.getStoreId()));
                            }
                            // Passes the server's total rather than a sum of the converted items.
                            setData(recruitItems, result.getAllCount());
                        }
                    });
        }
    }

    @Override
    public void getData(String shoolNo, String coachNo, String day) {

    }

    @Override
    public BaseRecycleAdapter<RecruitStuBean.RecruitItem> getAdapter() {
        // The adapter wraps the base class's list, which setData fills.
        return new RecruitStoreStuAdapter(this, getMList());
    }
}
