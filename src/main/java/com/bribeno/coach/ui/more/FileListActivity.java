/*
 * Hosts three file-list pages in a swipeable pager with a sliding tab strip. init builds one
 * FileListFragment per page, each given an int "TYPE" argument. It then hands the fragment list
 * and the title list to a PagerAdapter, and the tab strip reads that adapter; the two lists must
 * stay index-aligned.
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

@Route(path = RouterPath.FILELIST_ACTIVITY)
public class FileListActivity extends BaseActivity {

    /**
     * Pages of the pager; entry i of mList is labelled by entry i of mTitle.
     */
    private ArrayList<Fragment> mList = new ArrayList<>();
    private List<String> mTitle = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("文件查看", true);
        // The fragments are built before the pager because the adapter receives these lists when
        // it is created.
        initFragment();
        initViewPager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pager;
    }

    private void initViewPager() {
        SlidingTabLayout tabLayout = findViewById(R.id.st_tab);
        ViewPager viewPager = findViewById(R.id.vp_context);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), mList, mTitle));
        viewPager.setCurrentItem(0);
        // A limit of 3 is more than the two neighbours any of the three pages can have, so every
        // page stays alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
    }

    private void initFragment() {
        FileListFragment all = new FileListFragment();
        Bundle allBundle = new Bundle();
        allBundle.putInt("TYPE",-1);
        all.setArguments(allBundle);

        FileListFragment not = new FileListFragment();
        Bundle notBundle = new Bundle();
        notBundle.putInt("TYPE",0);
        not.setArguments(notBundle);

        FileListFragment read = new FileListFragment();
        Bundle readBundle = new Bundle();
        readBundle.putInt("TYPE",1);
        read.setArguments(readBundle);
        // Clearing first keeps both lists at exactly three entries if this runs again.
        mList.clear();
        mList.add(all);
        mList.add(not);
        mList.add(read);

        mTitle.clear();
        mTitle.add("全部");
        mTitle.add("未阅读");
        mTitle.add("已阅读");
    }
}
