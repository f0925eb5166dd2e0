/*
 * Shows a four-column grid of audio simulation items fetched from the student service and plays
 * one item's audio at a time. Tapping an item selects it alone, restarts the player with its audio
 * URL and lets the adapter show an animated icon on the selected cell; tapping it again stops
 * playback and clears the selection. Playback completion, a player error and onPause all clear
 * every selection through resetState. The list area switches between loading, content, empty and
 * error states through MultiStateView.
 */
package com.bribeno.coach.ui.more;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.router.RouterPath;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.VoiceInfo;
import com.bribeno.coach.bean.paramter.SubjectParam;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.MediaPlayerUtil;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.widget.MultiStateView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * mAnimationDrawable is the one animation for the whole screen: binding a selected cell replaces
 * it, and stopAnim stops and clears it when it is running.
 */
@Route(path = RouterPath.VOICE_ACTIVITY)
public class VoiceActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private MultiStateView mMultiStateView;
    private VoiceAdapter mVoiceAdapter;
    private MediaPlayerUtil mMediaPlayerUtil;
    private AnimationDrawable mAnimationDrawable;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_voice;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView("语音模拟", true);
        mMultiStateView = this.findViewById(R.id.multi_state_view);
        mRecyclerView = this.findViewById(R.id.recycler_view);

        //初始化音频播放工具类
        mMediaPlayerUtil = new MediaPlayerUtil(this, false);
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

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mVoiceAdapter = new VoiceAdapter();
        mRecyclerView.setAdapter(mVoiceAdapter);
        mVoiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VoiceInfo item = (VoiceInfo)adapter.getItem(position);
                if(item == null) return;

                // When an item is selected, the old animation stops, every other item is
                // deselected and the old player is released; new audio starts only when the item
                // has a non-empty URL, and without one the cell still shows as selected.
                if (!item.isSelected()) {
                    stopAnim();
                    List<VoiceInfo> voiceInfos = adapter.getData();
                    for (int i=0;i<voiceInfos.size();i++){
                        voiceInfos.get(i).setSelected(i == position);
                    }
                    mVoiceAdapter.notifyDataSetChanged();

                    mMediaPlayerUtil.release();
                    if(!TextUtils.isEmpty(item.getAudioUrl()))
                        mMediaPlayerUtil.start(item.getAudioUrl());

                } else {
                    // If stop reports false, the tap is ignored and the item stays selected with
                    // its animation running.
                    if(!mMediaPlayerUtil.stop()) return;
                    stopAnim();
                    item.setSelected(false);
                    mVoiceAdapter.notifyDataSetChanged();
                }
            }
        });

        // 3: 加载中, 1: 错误
        mMultiStateView.setViewState(3);
        // The retry button sits in the error view; it switches back to loading and repeats the
        // request.
        mMultiStateView.getView(1).
                findViewById(R.id.error_btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiStateView.setViewState(3);
                audioSimulatorList();
            }
        });

        audioSimulatorList();
    }

    /**
     * Sends subject "3" to the no-token service with the token saved under STU_TOKEN, or an empty
     * string when none is saved, and registers the subscription through addDisposable.
     */
    private void audioSimulatorList(){
        SubjectParam param = new SubjectParam();
        param.setSubject("3");
        IdeaApi.getApiStuNoTokenService()
                .audioSimulationList(SpUtils.getString(this,"STU_TOKEN",""),param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<VoiceInfo>>>(this) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BasicResponse<List<VoiceInfo>> result) {
                        // 0: 内容, 2: 空
                        mMultiStateView.setViewState(0);
                        // The content state is set first and is then overridden by the empty state
                        // when the list is null or empty; a non-empty list replaces the adapter
                        // data.
                        List<VoiceInfo> voiceInfoList = result.getResult();
                        if(voiceInfoList == null || voiceInfoList.size() <= 0){
                            mMultiStateView.setViewState(2);
                        }else{
                            mVoiceAdapter.replaceData(voiceInfoList);
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        // super.onFail runs first, then the error view with its retry button is
                        // shown.
                        super.onFail(t);
                        mMultiStateView.setViewState(1);
                    }
                });
    }


    class VoiceAdapter extends BaseQuickAdapter<VoiceInfo,BaseViewHolder>{
        public VoiceAdapter() {
            super(R.layout.item_rv_voice_paly_list);
        }

        @Override
        protected void convert(final BaseViewHolder helper, VoiceInfo item) {
            ImageView iv = helper.getView(R.id.item_voice_play_iv);
            Glide.with(VoiceActivity.this).load(item.getIconUrl())
                    .placeholder(R.mipmap.ic_placeholder)
                    .error(R.mipmap.ic_placeholder).into(iv);
            helper.setText(R.id.item_voice_play_tv, item.getName());
            // The mask's selected state follows the item. Only a selected cell shows ivVoice, and
            // its animation is loaded and started inside a Runnable passed to UiUtils.post rather
            // than during the bind; unselected cells hide ivVoice and drop its drawable.
            helper.getView(R.id.mask).setSelected(item.isSelected());

            if (item.isSelected()) {
                helper.setVisible(R.id.ivVoice, true);
                UiUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        //获取AnimationDrawable
                        mAnimationDrawable = (AnimationDrawable) ContextCompat.getDrawable(mContext, R.drawable.anim_voice);
                        helper.setImageDrawable(R.id.ivVoice, mAnimationDrawable);
                        startAnim();
                    }
                });

            } else {
                helper.setVisible(R.id.ivVoice, false);
                helper.setImageDrawable(R.id.ivVoice, null);
            }
        }
    }

    public void startAnim() {
        if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }
    }

    /**
     * The reference is cleared only when the animation was running; a stopped drawable stays
     * referenced until the next bind of a selected cell replaces it.
     */
    public void stopAnim() {
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            //停止帧动画
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing the player and clearing all selections means the screen comes back with
        // nothing playing or highlighted.
        if (mMediaPlayerUtil != null)
            mMediaPlayerUtil.release();
        resetState();
    }

    private void resetState(){
        // The player listener is registered in init before mVoiceAdapter is assigned, so a
        // callback in that window finds it null and returns.
        if(mVoiceAdapter == null)return;
        List<VoiceInfo> data = mVoiceAdapter.getData();
        if(data != null && data.size() > 0){
            for (VoiceInfo musicInfo : data) {
                musicInfo.setSelected(false);
            }
            mVoiceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released on destroy as well, guarded against a null player.
        if(mMediaPlayerUtil != null)
            mMediaPlayerUtil.release();
    }

}
