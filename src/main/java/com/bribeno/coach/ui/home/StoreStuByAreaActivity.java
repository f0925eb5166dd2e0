/*
 * Hosts two StoreStuByAreaFragment pages, created with 2 and 3, under a SlidingTabLayout bound to
 * a ViewPager. initFragment builds the fragment and title lists, and initViewPager then passes
 * them to a PagerAdapter. The tab strip is bound last, so its tabs come from the adapter.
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

@Route(path = RouterPath.STORESTU_AREA_ACTIVITY)
public class StoreStuByAreaActivity extends BaseActivity {
    private ArrayList<Fragment> mList = new ArrayList<>();
    private List<String> mTitle = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("门店招生", true);
        initFragment();
        initViewPager();
    }

    private void initViewPager() {
        SlidingTabLayout fitTabLayout = findViewById(R.id.st_tab);
        fitTabLayout.setPadding(0, 0, 0, (int) ExtensionKt.getDp(6));
        ViewPager vpContext = findViewById(R.id.vp_context);
        vpContext.setAdapter(new PagerAdapter(getSupportFragmentManager(), mList, mTitle));
        vpContext.setCurrentItem(0);
        vpContext.setOffscreenPageLimit(2);
        // Binding after setAdapter lets the tab strip read the page titles from the adapter that
        // is already set.
        fitTabLayout.setViewPager(vpContext);
    }

    private void initFragment() {
        mList.clear();
        // Each fragment's argument and its title share a list position, so the two lists must be
        // edited together.
        mList.add(StoreStuByAreaFragment.newInstance(2));
        mList.add(StoreStuByAreaFragment.newInstance(3));
        mTitle.clear();
        mTitle.add("招生");
        mTitle.add("未招生");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pager;
    }
}
