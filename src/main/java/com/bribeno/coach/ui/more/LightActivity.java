/*
 * Shows a lighting simulation screen. It fetches a list of lighting items, lays out one switch
 * view per item in a horizontal row, and fills a vertical list with one item's audio detail
 * entries. Turning a switch on loads that item's entries into the list, plays their audio URLs
 * through MediaPlayerUtil and marks only that item selected; turning it off stops playback. The
 * player's callbacks scroll the list to the entry being played and clear the selection when
 * playback completes or fails, and pausing the screen releases the player and clears the selection
 * as well. The selected flags in mLightingInfo and the switch views are kept in step by index.
 */
package com.bribeno.coach.ui.more;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.router.RouterPath;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.LightingInfo;
import com.bribeno.coach.bean.paramter.SubjectParam;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.LinearSpacingItemDecoration;
import com.bribeno.coach.utils.MediaPlayerUtil;
import com.bribeno.coach.utils.ScreenUtils;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.Spanny;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.widget.FixedHorizontalScrollView;
import com.bribeno.coach.widget.LightingSwitchItem;
import com.bribeno.coach.widget.MultiStateView;
import com.bribeno.coach.widget.textdrawable.TextDrawable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterPath.LIGHT_ACTIVITY)
public class LightActivity extends BaseActivity {

    private MultiStateView mMultiStateView;
    private RecyclerView mRvLightingList;
    /**
     * One scroller reused for every programmatic scroll; scrollToPosition sets its target each
     * time before starting it.
     */
    private RecyclerView.SmoothScroller mSmoothScroller;
    private FixedHorizontalScrollView mRvLightingSwitch;

    /**
     * The fetched items, kept so the switch click handler and resetState can read and clear their
     * selected flags; null until the first successful load.
     */
    private List<LightingInfo> mLightingInfo;
    private LightingAdapter mLightingAdapter;
    private LinearLayoutManager rvLightingListManager;
    /**
     * Row holding one LightingSwitchItem per fetched item. Child i shows item i, which lets the
     * handlers redraw a single switch through getChildAt.
     */
    private LinearLayout mLlLightingSwitch;
    private boolean isVisibleToUser;
    private MediaPlayerUtil mMediaPlayerUtil;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("灯光模拟", true);

        mMultiStateView = findViewById(R.id.multi_state_view);
        mRvLightingList = findViewById(R.id.rv_lighting_list);
        mRvLightingSwitch = findViewById(R.id.rv_lighting_switch);

        rvLightingListManager = new LinearLayoutManager(this);
        mRvLightingList.setLayoutManager(rvLightingListManager);
        mRvLightingList.addItemDecoration(new LinearSpacingItemDecoration(ScreenUtils.dp2PxInt(UiUtils.getContext(), 20), 1));//需要添加Item装饰

        mLightingAdapter = new LightingAdapter();
        mRvLightingList.setAdapter(mLightingAdapter);

        mSmoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;//让RecyclerView的条目自动至顶部
            }
        };

        mMediaPlayerUtil = new MediaPlayerUtil(this);
        // As the player moves to the next URL, the list scrolls that entry to the top. The
        // positions line up because the URL list is built in the same order as the adapter's data.
        mMediaPlayerUtil.setOnPlayNextListener(new MediaPlayerUtil.OnPlayNextListener() {
            @Override
            public void onPlayNext(int position) {
                scrollToPosition(position);
            }
        });
        // Completion and failure both clear the selection, so the switch that started playback
        // shows as off afterwards.
        mMediaPlayerUtil.setOnPlayListener(new MediaPlayerUtil.OnPlayListener() {
            @Override
            public void onCompletion() {
                resetState();
            }

            @Override
            public void onError() {
                resetState();
            }
        });

        mLlLightingSwitch = findViewById(R.id.llLightingSwitch);
        //初始加载状态
        mMultiStateView.setViewState(3);
        //重试的按钮
        mMultiStateView.getView(1).findViewById(R.id.error_btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to state 3, the same state set at startup while loading, before
                // fetching again.
                mMultiStateView.setViewState(3);
                lightingSimulationList();
            }
        });

        // Initial fetch; the retry button calls the same method.
        lightingSimulationList();

    }

    private void lightingSimulationList() {
        SubjectParam subjectParam = new SubjectParam();
        subjectParam.setSubject("3");
        // The student token is read from shared preferences under "STU_TOKEN" and sent with the
        // request.
        String token = SpUtils.getString(this, "STU_TOKEN", "");
        IdeaApi.getApiStuNoTokenService()
                .lightingSimulationList(token, subjectParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<LightingInfo>>>(this) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to addDisposable rather than left to the
                        // default handling.
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BasicResponse<List<LightingInfo>> result) {
                        // State 0 is set first and replaced by 2 below when the result is null or
                        // empty.
                        mMultiStateView.setViewState(0);
                        List<LightingInfo> data = result.getResult();
                        if (data != null && data.size() > 0) {
                            //填充开关项
                            handlerSwitch(data);
                            //添加列表项
                            LightingInfo lightingInfo = data.get(0);
                            // Until a switch is tapped, the list shows the first item's entries
                            // without any audio playing.
                            if (lightingInfo != null) {
                                List<LightingInfo.LightingAudioDetailDTOListBean> lightingAudioDetailDTOList = lightingInfo.getLightingAudioDetailDTOList();
                                if (lightingAudioDetailDTOList != null && lightingAudioDetailDTOList.size() > 0) {
                                    mLightingAdapter.replaceData(lightingAudioDetailDTOList);
                                }
                            }
                        } else {
                            mMultiStateView.setViewState(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error moves the view to state 1, whose view holds the retry button
                        // wired in init.
                        mMultiStateView.setViewState(1);
                    }
                });
    }

    /**
     * Smoothly scrolls the list so the row at position ends at the top, using the shared scroller.
     */
    private void scrollToPosition(int position) {
        mSmoothScroller.setTargetPosition(position);
        rvLightingListManager.startSmoothScroll(mSmoothScroller);
    }

    /**
     * Builds one switch per item, appends it to the row and keeps the list. Child indexes match
     * list indexes only as long as the row starts empty.
     */
    private void handlerSwitch(List<LightingInfo> list) {
        this.mLightingInfo = list;
        for (int i = 0; i < list.size(); i++) {
            LightingSwitchItem lightingItem = new LightingSwitchItem(this);
            LightingInfo bean = list.get(i);
            lightingItem.fillValue(i, bean);
            lightingItem.setOnItemClickListener(new LightingSwitchItem.OnItemClickListener() {
                @Override
                public void onItemClick(LightingInfo data, int position) {
                    // A selected switch is turned off; tapping an unselected one replaces the list
                    // contents and the playback.
                    if (data.isSelected()) {
                        //关闭操作
                        if (mMediaPlayerUtil.stop()) {
                            data.setSelected(false);
                        } else {
                            return;
                        }
                    } else {
                        //音频
                        List<LightingInfo.LightingAudioDetailDTOListBean> audioList = data.getLightingAudioDetailDTOList();
                        // An item without audio entries cannot be turned on, and nothing changes.
                        if (audioList == null || audioList.size() <= 0) {
                            return;
                        }
                        //填充列表
                        mLightingAdapter.replaceData(audioList);
                        //播放
                        List<String> urlList = new ArrayList<>();
                        for (LightingInfo.LightingAudioDetailDTOListBean item : audioList) {
                            urlList.add(item.getAudioUrl());
                        }
                        // The previous playback is released and the player's position reset before
                        // the new URLs start, so tapping a switch while another item plays
                        // replaces that playback.
                        mMediaPlayerUtil.release();
                        mMediaPlayerUtil.resetPosition();
                        mMediaPlayerUtil.start(urlList);
                        //重置条目位置
                        scrollToPosition(0);
                        //更新条目状态
                        int selectedIndex = -1;
                        // Records the last switch that was on and leaves only the tapped one
                        // selected. Example: four switches with 1 on, tap 2: selectedIndex becomes
                        // 1, the flags end as false, false, true, false, switch 1 is redrawn here
                        // and switch 2 below.
                        for (int i = 0; i < list.size(); i++) {
                            LightingInfo item = list.get(i);
                            if (item.isSelected()) {
                                selectedIndex = i;
                            }
                            item.setSelected(i == position);
                        }
                        if (selectedIndex != -1) {
                            LightingSwitchItem childView = (LightingSwitchItem) mLlLightingSwitch.getChildAt(selectedIndex);
                            childView.fillValue(selectedIndex, list.get(selectedIndex));
                        }
                    }
                    // Redraws the tapped switch after either branch; the early returns above skip
                    // this step.
                    LightingSwitchItem currentView = (LightingSwitchItem) mLlLightingSwitch.getChildAt(position);
                    currentView.fillValue(position, data);
                }
            });
            mLlLightingSwitch.addView(lightingItem);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_light;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayerUtil != null) {
            // The player is released when the screen is destroyed.
            mMediaPlayerUtil.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing releases the player and clears the selection, so every switch is off when the
        // screen comes back.
        if (mMediaPlayerUtil != null) {
            mMediaPlayerUtil.release();
        }
        resetState();
    }

    /**
     * Clears every selected flag but redraws only the last switch found selected; if none was on,
     * no view is touched. Example: three items with item 2 on end with all three off and child 2
     * redrawn. Does nothing before the first successful load, while mLightingInfo is null.
     */
    private void resetState() {
        if (mLightingInfo != null && mLightingInfo.size() > 0) {
            int selectedIndex = -1;
            for (int i = 0; i < mLightingInfo.size(); i++) {
                LightingInfo item = mLightingInfo.get(i);
                if (item.isSelected()) {
                    selectedIndex = i;
                }
                item.setSelected(false);
            }
            if (selectedIndex != -1) {
                LightingSwitchItem childView = (LightingSwitchItem) mLlLightingSwitch.getChildAt(selectedIndex);
                childView.fillValue(selectedIndex, mLightingInfo.get(selectedIndex));
            }
        }
    }

    /**
     * Binds one audio detail entry per row: a numbered title, the answer, an optional explanation
     * and up to two pictures.
     */
    class LightingAdapter extends BaseQuickAdapter<LightingInfo.LightingAudioDetailDTOListBean, BaseViewHolder> {

        LightingAdapter() {
            super(R.layout.item_rv_lighting_explain);
        }

        @Override
        protected void convert(BaseViewHolder helper, LightingInfo.LightingAudioDetailDTOListBean item) {
            if (item == null) {
                return;
            }
            //题目：序号
            int itemWidth = ScreenUtils.dp2PxInt(UiUtils.getContext(), 20);
            // The badge number is the row's layout position plus one, so the first row shows 1,
            // drawn in a 20dp circle.
            TextDrawable buildRound = TextDrawable
                    .builder()
                    .beginConfig()
                    .width(itemWidth).height(itemWidth)
                    .textColor(ContextCompat.getColor(UiUtils.getContext(), R.color.color_33))
                    .fontSize(ScreenUtils.dp2PxInt(UiUtils.getContext(), 15))
                    .endConfig().buildRound(String.valueOf(helper.getLayoutPosition() + 1), Color.parseColor("#EAEAEA"));
            // ImageSpan draws the drawable within its bounds, so the bounds are set to the
            // drawable's intrinsic size before use.
            buildRound.setBounds(0, 0, buildRound.getIntrinsicWidth(), buildRound.getIntrinsicHeight());
            Spanny spannyTitle = new Spanny();
            spannyTitle.append("\t" + item.getName(), new ImageSpan(buildRound));
            helper.setText(R.id.tv_lighting_title, spannyTitle);
            //答案:Height:20dp  Width:35dp
            TextDrawable.IShapeBuilder roundBuilder = TextDrawable
                    .builder()
                    .beginConfig()
                    .width(ScreenUtils.dp2PxInt(UiUtils.getContext(), 35)).height(itemWidth)
                    .textColor(ContextCompat.getColor(UiUtils.getContext(), R.color.white))
                    .fontSize(ScreenUtils.dp2PxInt(UiUtils.getContext(), 13))
                    .endConfig();
            // Both labels share one builder config and a 3dp corner radius; only their text and
            // colour differ.
            int radius = ScreenUtils.dp2PxInt(UiUtils.getContext(), 3);
            TextDrawable answer = roundBuilder.buildRoundRect("答案", Color.parseColor("#53CB85"), radius);
            TextDrawable detail = roundBuilder.buildRoundRect("详解", Color.parseColor("#66BFF3"), radius);
            answer.setBounds(0, 0, answer.getIntrinsicWidth(), answer.getIntrinsicHeight());
            detail.setBounds(0, 0, detail.getIntrinsicWidth(), detail.getIntrinsicHeight());
            helper.setImageDrawable(R.id.iv_answer, answer);
            helper.setText(R.id.tv_lighting_answer, item.getAnswer());
            //详解
            if (TextUtils.isEmpty(item.getRemark())){
                // Rows are recycled, so each branch sets visibility explicitly: setGone with false
                // hides the detail block and setVisible with true shows it again.
                helper.setGone(R.id.ll_lighting_detail,false);
            }else {
                helper.setVisible(R.id.ll_lighting_detail,true);
                helper.setImageDrawable(R.id.iv_detail, detail);
                helper.setText(R.id.tv_lighting_detail,item.getRemark());
            }
            //图片
            String iconUrls = item.getIconUrl();
            if (TextUtils.isEmpty(iconUrls)){
                helper.setGone(R.id.ll_pic,false);
            }else {
                helper.setVisible(R.id.ll_pic,true);
                ImageView iv1 = helper.getView(R.id.iv_pic1);
                ImageView iv2 = helper.getView(R.id.iv_pic2);
                // The icon field is a comma-separated list, and only its first two URLs are shown.
                // Example: three URLs fill both images and the third is ignored. A lone "," splits
                // to no elements, so neither branch runs and the image views keep their earlier
                // state.
                String[] urls = iconUrls.split(",");
                if (urls.length == 1) {
                    iv1.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the second image's space in the layout when only one URL is
                    // present.
                    iv2.setVisibility(View.INVISIBLE);
                    // Glide shows the placeholder while loading and when loading fails.
                    Glide.with(LightActivity.this)
                            .load(urls[0])
                            .placeholder(R.mipmap.ic_placeholder)
                            .error(R.mipmap.ic_placeholder)
                            .into(iv1);
                } else if (urls.length > 1) {
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.VISIBLE);
                    Glide.with(LightActivity.this)
                            .load(urls[0])
                            .placeholder(R.mipmap.ic_placeholder)
                            .error(R.mipmap.ic_placeholder)
                            .into(iv1);
                    Glide.with(LightActivity.this)
                            .load(urls[1])
                            .placeholder(R.mipmap.ic_placeholder)
                            .error(R.mipmap.ic_placeholder)
                            .into(iv2);
                }
            }
        }
    }

}
