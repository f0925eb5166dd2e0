/*
 * First-run guide. Two inflated layouts become pages of a ViewPager, with a row of dot indicators
 * and a start button that shows only on the last page. Pressing start opens MainActivity and saves
 * the "isguided" flag that SplashActivity reads, plus the current version code. init must run
 * initView, initTextDrawable and initData in that order: initData needs the dot drawables and the
 * container, and the page listener reads the dataList that initData fills. An AutoScrollTask can
 * move the pages forward every two seconds, and onDestroy stops it if one exists.
 */
package com.bribeno.coach.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bribeno.coach.MainActivity;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.utils.AppUtil;
import com.bribeno.coach.utils.PackageUtils;
import com.bribeno.coach.utils.ScreenUtils;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.widget.textdrawable.TextDrawable;
import com.flyco.roundview.RoundTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */

public class TutorialActivity extends BaseActivity {
    private ViewPager vpTutorialViewPager;
    private LinearLayout llContainer;
    private RoundTextView mTutorialStart;
    private List<View> dataList;
    /**
     * Set by onPageScrollStateChanged: false while the user drags, true once the pager is idle or
     * settling.
     */
    private boolean isScrolled;
    private TextDrawable mSelectedDrawable;
    private TextDrawable mNormalDrawable;
    /**
     * Index of the dot currently drawn as selected. It starts at 0 to match the first dot that
     * initData selects.
     */
    private int mPrevPosition = 0;
    /**
     * Stays null unless a task is created, which is why onDestroy checks it before stopping.
     */
    private AutoScrollTask mAutoScrollTask;
    /**
     * Each layout listed here becomes one page and one indicator dot, so the page count is this
     * array's length.
     */
    private int[] views = new int[]{
            R.layout.activity_tutorial_one,
            R.layout.activity_tutorial_two,

    };

    @Override
    protected void init(Bundle savedInstanceState) {
        AppUtil.setStatusBarTransparent(this);
        initView();
        initTextDrawable();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial;
    }

    protected void initView() {
        vpTutorialViewPager = (ViewPager) findViewById(R.id.vp_tutorial_viewPager);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        mTutorialStart = (RoundTextView) findViewById(R.id.tutorial_start);
        // Listeners are registered before any pages exist and read dataList only when they fire.
        initListener();
    }

    private void initListener() {
        mTutorialStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //启动MainActivity
                Intent intent = new Intent(TutorialActivity.this, MainActivity.class);
                startActivity(intent);
                //记录用户首次运行的状态，或者说已经安装
                SpUtils.putBoolean(TutorialActivity.this, "isguided", true);
                //保存版本号。。。
                SpUtils.putInt(TutorialActivity.this, "version_code", PackageUtils.getVersionCode(TutorialActivity.this));
                // Passing 0 for both animations removes the transition animation into
                // MainActivity.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        vpTutorialViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // The new dot is marked selected and the old one normal. For example, going from page
            // 0 to 1 selects dot 1, clears dot 0 and sets mPrevPosition to 1. With two pages, 1
            // equals size minus 1, so the start button shows.
            @Override
            public void onPageSelected(int i) {
                ((ImageView) llContainer.getChildAt(i)).setImageDrawable(mSelectedDrawable);
                ((ImageView) llContainer.getChildAt(mPrevPosition)).setImageDrawable(mNormalDrawable);
                mPrevPosition = i;
                if (i == dataList.size() - 1) {
                    mTutorialStart.setVisibility(View.VISIBLE);
                } else {
                    mTutorialStart.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                switch (i) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        isScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isScrolled = true;
                        break;
                }
            }
        });
    }

    private void initTextDrawable() {
        // 6 dp is converted to pixels once, and both dot drawables use that same square size.
        int size = ScreenUtils.dp2PxInt(UiUtils.getContext(), 6);
        mSelectedDrawable = TextDrawable.builder().beginConfig().width(size).height(size)
                .endConfig().buildRound("", ContextCompat.getColor(this, R.color.colorAccent));
        // Explicit bounds from the intrinsic size let the round drawable draw at its configured 6
        // dp size.
        mSelectedDrawable.setBounds(0, 0, mSelectedDrawable.getIntrinsicWidth(), mSelectedDrawable.getIntrinsicHeight());
        mNormalDrawable = TextDrawable.builder().beginConfig().width(size).height(size)
                .endConfig().buildRound("", ContextCompat.getColor(this, R.color.color_CC));
        mNormalDrawable.setBounds(0, 0, mNormalDrawable.getIntrinsicWidth(), mNormalDrawable.getIntrinsicHeight());
    }

    protected void initData() {
        dataList = new ArrayList<>();
        for (int i = 0; i < views.length; i++) {
            // Inflating with a null parent drops the root's layout_* attributes; the pager gives
            // each page its own params when it adds it.
            View inflate = this.getLayoutInflater().inflate(views[i], null);
            ImageView gif_view = inflate.findViewById(R.id.gi_gif);
            dataList.add(inflate);

            ImageView imageView = new ImageView(TutorialActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // These margins are raw pixels, unlike the dot size, which is converted from dp.
            layoutParams.setMargins(26, 26, 26, 26);
            imageView.setLayoutParams(layoutParams);
            // Only the first dot starts selected, matching mPrevPosition 0 and the pager's first
            // page.
            if (i == 0) {
                imageView.setImageDrawable(mSelectedDrawable);
            } else {
                imageView.setImageDrawable(mNormalDrawable);
            }
            llContainer.addView(imageView);
        }
        // The adapter is set after dataList is filled, because getCount reads its size.
        vpTutorialViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * Serves the prebuilt page views rather than creating new ones. instantiateItem attaches the
     * stored view and returns it as the key, so isViewFromObject compares by identity. destroyItem
     * detaches the same view, so each view has at most one parent at a time.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = dataList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(dataList.get(position));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAutoScrollTask != null) {
            mAutoScrollTask.stop();
        }
    }

    /**
     * Moves the pager forward one page per run and posts itself again 2000 ms later through
     * UiUtils, which keeps it going until stop removes it.
     */
    private class AutoScrollTask implements Runnable {
        private final WeakReference<TutorialActivity> mWeakReference;

        public AutoScrollTask(TutorialActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            int currentItem = vpTutorialViewPager.getCurrentItem();
            currentItem++;
            vpTutorialViewPager.setCurrentItem(currentItem);
            UiUtils.postDelay(this, 2000);
        }

        public void start() {
            // Removing any pending post first means calling start twice still leaves a single
            // repeating chain.
            stop();
            UiUtils.postDelay(this, 2000);
        }

        public void stop() {
            UiUtils.remove(this);
        }
    }
}
