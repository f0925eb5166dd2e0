/*
 * Hosts two tabs of CoachStuByAreaFragment, created with arguments 2 and 3, under the titles 招生
 * and 未招生. It fills the fragment and title lists first, then binds them through PagerAdapter to
 * the ViewPager and links the tab strip to it.
 */
package com.bribeno.coach.ui.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.R;
import com.bribeno.coach.adapter.PagerAdapter;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.router.RouterPath;
import com.bribeno.coach.utils.ExtensionKt;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 教练员招生：招生/未招生
 */

@Route(path = RouterPath.COACHSTU_AREA_ACTIVITY)
public class CoachStuByAreaActivity extends BaseActivity {

    /**
     * mList and mTitle are matched by index, so each fragment takes the title at the same
     * position.
     */
    private ArrayList<Fragment> mList = new ArrayList<>();
    private List<String> mTitle = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("教练员招生", true);

        // The lists must be filled before initViewPager builds the adapter from them.
        initFragment();
        initViewPager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pager;
    }

    private void initViewPager(){
        SlidingTabLayout stTab = findViewById(R.id.st_tab);
        // The bottom padding is converted from 6 dp to pixels.
        stTab.setPadding(0, 0, 0, (int) ExtensionKt.getDp(6));
        ViewPager vpAppointList = findViewById(R.id.vp_context);
        vpAppointList.setAdapter(new PagerAdapter(getSupportFragmentManager(), mList, mTitle));
        vpAppointList.setCurrentItem(0);
        // A limit of 2 keeps both fragments alive while switching tabs, so neither is rebuilt.
        vpAppointList.setOffscreenPageLimit(2);
        // Linked after the adapter is set, so the tab strip can read the page titles from it.
        stTab.setViewPager(vpAppointList);
    }

    private void initFragment(){
        mList.clear();
        // Argument 2 pairs with the first title and 3 with the second; keep both lists in the same
        // order.
        mList.add(CoachStuByAreaFragment.newInstance(2));
        mList.add(CoachStuByAreaFragment.newInstance(3));

        mTitle.clear();
        mTitle.add("招生");
        mTitle.add("未招生");
    }
}
