/*
 * Fetches the list of wait-value warning types from the server and turns each one into a tab, so
 * the screen shows one WaitWarnFragment per type under a sliding tab strip. The request runs on an
 * io scheduler and delivers its result on the main thread. There, onSuccess builds the fragments
 * and titles side by side and then calls initViewPager to bind them to the pager and the tab
 * layout. Each fragment gets the logged-in coach's id and its own type id as arguments.
 */
package com.bribeno.coach.ui.more;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.R;
import com.bribeno.coach.adapter.PagerAdapter;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.IdAndNameBean;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.RouterPath;
import com.flyco.tablayout.SlidingTabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterPath.WAITWARN_COACH_ACTIVITY)
public class WaitWarnCoachActivity extends BaseActivity {
    private PagerAdapter mAdapter;
    /**
     * Filled together with mTitle in onSuccess, so the fragment at index i always belongs to the
     * title at index i.
     */
    private ArrayList<Fragment> mList = new ArrayList<>(); //具体内容
    private List<String> mTitle = new ArrayList<>(); //tab标题

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("等待值预警",true);
        // The pager is not set up here; it is built only once the type list has arrived.
        getTypeData();
    }

    private void getTypeData() {
        IdeaApi.getApiService().getWaitType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<IdAndNameBean>>>(this, "") {
                    @Override
                    protected void onFail(Throwable e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(BasicResponse<List<IdAndNameBean>> basicResponse) {
                        List<IdAndNameBean> result = basicResponse.getResult();
                        UserInfo user = Infos.parserLoginData();
                        // Clearing both lists first keeps fragments and titles paired if a
                        // response is handled again; an empty result builds no tabs.
                        mList.clear();
                        mTitle.clear();
                        for (IdAndNameBean bean:result) {
                            WaitWarnFragment fragment = new WaitWarnFragment();
                            Bundle bundle = new Bundle();
                            // Every tab shares the same coach id and differs only in the warning
                            // type id, e.g. types 3 and 5 give two tabs that both query the same
                            // coach.
                            bundle.putInt(WaitWarnFragment.CID,user.getCoachId());
                            bundle.putInt(WaitWarnFragment.WID,bean.getId());
                            fragment.setArguments(bundle);
                            mList.add(fragment);
                            mTitle.add(bean.getName());
                        }
                        initViewPager();
                    }
                });
    }

    /**
     * 初始化ViewPager并关联TabLayout
     */
    private void initViewPager() {
        SlidingTabLayout magicIndicator = findViewById(R.id.st_tab);
        ViewPager viewPager = findViewById(R.id.vp_context);
        // The adapter reads mList and mTitle as onSuccess left them.
        mAdapter = new PagerAdapter(getSupportFragmentManager(), mList, mTitle);
        //viewPager加载adapter
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one alive, so nearby tabs are not
        // recreated when switching.
        viewPager.setOffscreenPageLimit(3);
        magicIndicator.setViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pager;
    }
}
