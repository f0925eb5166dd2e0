/*
 * Hosts two StuGroupFragment pages, from getStuFragment and getCoachFragment, in a ViewPager
 * driven by a SlidingTabLayout. initFragment fills the fragment and title lists before
 * initViewPager hands them to the PagerAdapter. The tab layout is linked last, so it takes its
 * tabs from the adapter's titles.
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

@Route(path = RouterPath.RPSTU_GROUP_ACTIVITY)
public class ReplyStudentByGroupActivity extends BaseActivity {
    private ArrayList<Fragment> mList = new ArrayList<>();
    private List<String> mTitle = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("批复学员", true);
        initFragment();
        initViewPager();
    }

    private void initViewPager() {
        SlidingTabLayout fitTabLayout = findViewById(R.id.st_tab);
        fitTabLayout.setPadding(0, 0, 0, (int) ExtensionKt.getDp(6));
        ViewPager vpContext = findViewById(R.id.vp_context);
        vpContext.setAdapter(new PagerAdapter(getSupportFragmentManager(), mList, mTitle));
        vpContext.setCurrentItem(0);
        // With only two pages, a limit of 2 keeps both fragments in memory across tab switches.
        vpContext.setOffscreenPageLimit(2);
        fitTabLayout.setViewPager(vpContext);
    }

    private void initFragment() {
        // Titles pair with fragments by position, so a new page needs an entry added to both lists
        // at the same index.
        mList.clear();
        mList.add(StuGroupFragment.getStuFragment());
        mList.add(StuGroupFragment.getCoachFragment());
        mTitle.clear();
        mTitle.add("按学员");
        mTitle.add("按教练");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pager;
    }
}
