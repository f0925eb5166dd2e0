/*
 * Hosts two RepertoryFragment pages, created with 2 and 3, in a ViewPager linked to a
 * SlidingTabLayout. init fills the fragment and title lists first and then builds the PagerAdapter
 * over them, so both lists must be complete before initViewPager runs.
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

@Route(path = RouterPath.REPERTORY_ACTIVITY)
public class RepertoryActivity extends BaseActivity {
    private ArrayList<Fragment> mList = new ArrayList<>();
    private List<String> mTitle = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("库存学员", true);
        initFragment();
        initViewPager();
    }

    private void initViewPager() {
        SlidingTabLayout fitTabLayout = findViewById(R.id.st_tab);
        fitTabLayout.setPadding(0, 0, 0, (int) ExtensionKt.getDp(6));
        ViewPager vpContext = findViewById(R.id.vp_context);
        vpContext.setAdapter(new PagerAdapter(getSupportFragmentManager(), mList, mTitle));
        vpContext.setCurrentItem(0);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        vpContext.setOffscreenPageLimit(2);
        fitTabLayout.setViewPager(vpContext);
    }

    private void initFragment() {
        // Both lists are cleared before they are filled, and index i of mList pairs with index i
        // of mTitle, so the two lists must keep the same length and order.
        mList.clear();
        mList.add(RepertoryFragment.newInstance(2));
        mList.add(RepertoryFragment.newInstance(3));
        mTitle.clear();
        mTitle.add("科目二");
        mTitle.add("科目三");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pager;
    }
}
