/*
 * Exam-venue video screen: a ViewPager with two tabs. Each tab is an AudioListFragment that
 * differs only by its "TYPE" argument, 1 or 2. Titles are matched to fragments by list index, and
 * the SlidingTabLayout is kept in step with the pager.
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

@Route(path = RouterPath.AUDIOLIST_ACTIVITY)
public class AudioListActivity extends BaseActivity {

    private ArrayList<Fragment> mList = new ArrayList<>();
    private List<String> mTitle = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("考场视频",true);
        initFragment();
        initViewPager();
    }

    private void initFragment() {
        AudioListFragment audioListFragment1 = new AudioListFragment();
        Bundle bundle1 = new Bundle();
        // The category reaches each fragment through its arguments under the "TYPE" key.
        bundle1.putInt("TYPE", 1);
        audioListFragment1.setArguments(bundle1);

        AudioListFragment audioListFragment2 = new AudioListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("TYPE", 2);
        audioListFragment2.setArguments(bundle2);

        // Both lists are cleared before they are filled, so fragments and titles stay aligned by
        // index.
        mList.clear();
        mList.add(audioListFragment1);
        mList.add(audioListFragment2);
        mTitle.clear();
        mTitle.add("科目二");
        mTitle.add("科目三");
    }
    private void initViewPager() {
        SlidingTabLayout tabLayout = findViewById(R.id.st_tab);
        ViewPager mViewPager = findViewById(R.id.vp_context);
        mViewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), mList, mTitle));
        mViewPager.setCurrentItem(0);
        // A limit of 3 is more than the two pages, so both fragments stay alive after they are
        // first created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This keeps the highlighted tab in step with swipes. setViewPager below also
                // links the tab layout to the pager.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setViewPager(mViewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pager;
    }
}
