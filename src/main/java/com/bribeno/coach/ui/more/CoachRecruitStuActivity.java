/*
 * Hosts two tabs of CoachRecruitStuFragment in a ViewPager with sliding tab titles. The first tab
 * gets IS_RECRUIT true and the second false, so the same fragment class shows either recruited or
 * not-yet-recruited students. init builds the fragments and titles before initViewPager hands both
 * lists to the PagerAdapter, so the two calls must stay in that order.
 */
package com.bribeno.coach.ui.more;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.R;
import com.bribeno.coach.adapter.PagerAdapter;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.router.RouterPath;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterPath.COACHSTU_ACTIVITY)
public class CoachRecruitStuActivity extends BaseActivity {

    private ArrayList<Fragment> mList = new ArrayList<>();
    private List<String> mTitle = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("教练员招生", true);
        initFragment();
        initViewPager();
    }

    private void initViewPager() {
        SlidingTabLayout tab = (SlidingTabLayout) findViewById(R.id.st_tab);
        ViewPager vp = (ViewPager) findViewById(R.id.vp_context);

        // The fragment list and the title list are matched by index, so the first title labels the
        // first fragment.
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), mList, mTitle);
        vp.setAdapter(adapter);
        vp.setCurrentItem(0);
        // The limit of 3 is more than the two pages, so neither fragment's view is destroyed when
        // swiping and each tab keeps the month it was showing.
        vp.setOffscreenPageLimit(3);//不要剔除pager
        tab.setViewPager(vp);
    }

    private void initFragment() {
        CoachRecruitStuFragment frag1 = new CoachRecruitStuFragment();
        Bundle bun1 = new Bundle();
        bun1.putBoolean(CoachRecruitStuFragment.IS_RECRUIT,true);
        frag1.setArguments(bun1);

        CoachRecruitStuFragment frag2 = new CoachRecruitStuFragment();
        Bundle bun2 = new Bundle();
        bun2.putBoolean(CoachRecruitStuFragment.IS_RECRUIT,false);
        frag2.setArguments(bun2);

        // Clearing first means a second call can't append duplicate pages, and it keeps the two
        // lists the same length.
        mList.clear();
        mList.add(frag1);
        mList.add(frag2);

        mTitle.clear();
        mTitle.add("已招生");
        mTitle.add("未招生");
    }

}
