/*
 * Shows the voice clips of one category, picked by the "id" argument, as a list and plays them one
 * at a time from the app cache with a single MediaPlayer. getList loads the clips. A tap either
 * plays a cached clip or asks for storage permission and downloads it. When the download finishes
 * it posts a VoiceDownloadEvent, and finshDownload handles it on the main thread by marking the
 * clip cached and playing it. The play flags on the beans in mList decide how the adapter draws
 * each row, so every change to them is followed by notifyDataSetChanged; playback stops on pause,
 * stop, hide and ViewPagerHiddenEvent, and the player is released in onDestroy.
 */
package com.bribeno.coach.ui.more;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribeno.coach.adapter.VoiceExamRoomAdapter;
import com.bribeno.coach.base.BaseListFragment;
import com.bribeno.coach.base.BaseRecycleAdapter;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.VoiceBean;
import com.bribeno.coach.bean.paramter.VoiceListParam;
import com.bribeno.coach.event.ViewPagerHiddenEvent;
import com.bribeno.coach.event.VoiceDownloadEvent;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.utils.PermissionsListener;
import com.bribeno.coach.utils.PermissionsUtil;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.download.DownloadListener;
import com.bribeno.coach.utils.download.DownloadUtil;
import com.bribeno.coach.widget.LoadDialog;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 考场路况的fragment
 *
 */

public class VoiceExamRoomFragment extends BaseListFragment {
    /**
     * The adapter holds this same list, and getList refills it in place. The click handler,
     * finshDownload, stopPlay and the completion listener walk it to set the play and downloaded
     * flags.
     */
    private List<VoiceBean> mList = new ArrayList<>();
    private int id;
    private VoiceExamRoomAdapter mAdapter;
    /**
     * Built from the id in onCreateView, so id 7 gives "VoiceLKFragment7". It tags download events
     * so each instance reacts only to its own, and the appended number keeps it apart from the
     * plain tag VoiceLKFragment uses.
     */
    private String TAG ;
    /**
     * The single player for this fragment. playVoice releases the old one before it creates the
     * next, so at most one clip plays at a time.
     */
    private MediaPlayer mp;
    private LoadDialog loadDialog;
    private File cacheDir;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The creator of this fragment must supply the "id" argument. It selects the category for
        // both the event tag and the request in getList.
        id = getArguments().getInt("id");
        TAG = "VoiceLKFragment"+id;
        loadDialog = new LoadDialog(getActivity(),false,"");
        cacheDir = getActivity().getCacheDir();
        // Registration lasts until onDestroy, but onCreateView can run again for the same instance
        // when its view is rebuilt, so this check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = super.onCreateView(inflater,container,savedInstanceState);
        setRefreshEnable(false,false);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if(mp != null){
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    @Override
    public BaseRecycleAdapter getAdapter() {
        mAdapter = new VoiceExamRoomAdapter(getActivity(), mList);
        /**
         * 播放文件相关   首先查看该文件是否已经下载 如果下载了直接点击播放 如果没有则先下载再播放
         */
        mAdapter.setOnItemClickListener((itemView, itemPosition, data, viewId) -> {
            // Tapping the clip that is playing works as a toggle: the player stops, every play
            // flag is cleared, and nothing more happens.
            if(data.isPlay()){
                mp.stop();
                for (VoiceBean videoBean : mList) {
                    videoBean.setPlay(false);
                }
                mAdapter.notifyDataSetChanged();
                return;
            }
            // Tapping a different clip first stops any playing clip and clears the flags, so the
            // old row stops showing as playing before the new clip plays or downloads.
            if(mp!= null)
                if(mp.isPlaying()){
                    mp.stop();
                    for (VoiceBean videoBean : mList) {
                        videoBean.setPlay(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }

            if(data.isDown()){
                playVoice(data);
            }else{

                String filePath = data.getFileUrl();
                // The cache file name is the last path segment of the URL, so
                // "voices/k2/start.mp3" gives "start.mp3". playVoice derives the name the same
                // way, which is how it finds the downloaded file again.
                String[] s = filePath.split("/");
                String s1 = s[s.length - 1];
                // Dismissed in finshDownload when the event with this TAG arrives, or on failure
                // or denial.
                loadDialog.show();
                download(data.getFileUrl(),new File(cacheDir,s1).getAbsolutePath(), data.getVId());
            }

        });
        return mAdapter;
    }

    /**
     * 对EventBus观察者模式的应用可以在下载之后才去进行播放操作
     * @param downloadEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finshDownload(VoiceDownloadEvent downloadEvent){
        // Every instance receives every VoiceDownloadEvent, so this tag check drops the events of
        // other instances. The first bean with the matching id is marked downloaded and played at
        // once, and later taps on it skip the download.
        if(downloadEvent.getTag().equals(TAG)){
            loadDialog.dismiss();
            List<VoiceBean> list = mList;
            for (VoiceBean voiceBean : list) {
                if(voiceBean.getVId() == downloadEvent.getId()){
                    voiceBean.setDown(true);
                    playVoice(voiceBean);
                    break;
                }
            }
        }
    }
    /**
     * 停止播放的方法
     * @param viewPagerHiddenEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopPlay(ViewPagerHiddenEvent viewPagerHiddenEvent){
        // Runs for each ViewPagerHiddenEvent, which VoiceKM2Fragment posts when it stops being
        // visible to the user.
        stopPlay();
    }

    /**
     * 下载文件
     * @param url
     * @param targetFileStr
     */
    private void download(String url,String targetFileStr, final int id){
        // The download waits for storage permission. Both denial paths close the loading dialog
        // themselves, because no event will arrive to close it.
        PermissionsUtil.from(this).setListener(new PermissionsListener() {
            @Override
            public void onGranted(Permission permission) {
                DownloadListener downloadListener = new DownloadListener() {
                    @Override
                    public void onStart(long length) {
                        Log.d(TAG, "onStart: ");
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFail(Throwable e) {
                        Log.d(TAG, "onFail: ");
                        // The dialog and toast are handled through the main-thread scheduler,
                        // whatever thread reports the failure. No event is posted in this case, so
                        // finshDownload never closes the dialog.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> {
                            loadDialog.dismiss();
                            ToastUtils.normal("该文件无法播放");
                        });
                    }

                    @Override
                    public void onFinish() {
                        // The file is not played here. Posting the event hands playback to
                        // finshDownload, which runs on the main thread, and the id tells it which
                        // bean finished.
                        EventBus.getDefault().post(new VoiceDownloadEvent(id,TAG));
                    }
                };

                File target = new File(targetFileStr);
                // If the target file is missing, an empty one is created first. A failure here is
                // only printed, and the download still starts.
                if (!target.exists()) {
                    try {
                        target.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                DownloadUtil downloadUtil = new DownloadUtil(downloadListener);
                downloadUtil.download(url,targetFileStr);
            }
            @Override
            public void onDeniedWithoutAskNeverAgain(Permission permission) {
                loadDialog.dismiss();
                ToastUtils.warning("为正常使用完整功能，请同意相关权限");
            }

            @Override
            public void onDeniedWithAskNeverAgain(Permission permission) {
                loadDialog.dismiss();
                ToastUtils.normal("当前应用缺少存储权限,请去设置界面打开，打开之后按两次返回键可回到该应用哦");
            }
        }).request("android.permission.WRITE_EXTERNAL_STORAGE");

    }

    /**
     * 播放该条目对应的已下载文件
     * @param voiceBean
     */
    private void playVoice(VoiceBean voiceBean){
        String filePath = voiceBean.getFileUrl();
        String[] s = filePath.split("/");
        String s1 = s[s.length - 1];
        File file = new File(cacheDir, s1);
        // The previous player is stopped and released before the reference is replaced by a new one.
        if(mp != null){
            if(mp.isPlaying()){
                mp.stop();
            }
            mp.release();
            mp = null;
        }
        /**
         * 只播放mp3文件
         */
        String absolutePath = file.getAbsolutePath();
        // Only paths ending in "mp3" are played. Any other path gets a toast and leaves mp null,
        // since the old player was already released above.
        if(!absolutePath.endsWith("mp3")){
            ToastUtils.normal("该文件无法播放");
            return;
        }

        // MediaPlayer.create returns null when the file cannot be prepared, and that case gets the
        // same toast.
        mp = MediaPlayer.create(getActivity(), Uri.parse(file.getAbsolutePath()));
        if(mp == null){
            ToastUtils.normal("该文件无法播放");
            return;
        }
        mp.start();
        voiceBean.setPlay(true);
        // When a clip finishes on its own, every play flag is cleared so that no row stays marked
        // as playing.
        mp.setOnCompletionListener(mediaPlayer -> {
            for (VoiceBean videoBean1 : mList) {
                videoBean1.setPlay(false);
            }
            mAdapter.notifyDataSetChanged();
        });
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getList(int pageIndex, int pageSize) {
        // The pageIndex and pageSize passed in are ignored. One request with fixed values and this
        // fragment's id fetches the whole list.
        VoiceListParam voiceListParam = new VoiceListParam(1, id, 1, 100);

        IdeaApi.getApiService().getVoiceByType(voiceListParam).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<VoiceBean>>>(getActivity(), false) {
                    @Override
                    protected void onFail(Throwable e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }


                    @Override
                    public void onSuccess(BasicResponse<List<VoiceBean>> response) {
                        mList.clear();
                        // Each URL is decoded and one trailing semicolon is dropped, so
                        // "a%20b.mp3;" becomes "a b.mp3". Downloading and playVoice both use this
                        // decoded value.
                        mList.addAll(response.getResult());
                        for (VoiceBean voiceBean : mList) {
                            String decode = URLDecoder.decode(voiceBean.getFileUrl());
                            if(decode.endsWith(";")){
                                decode = decode.substring(0,decode.length()-1 );
                            }
                            voiceBean.setFileUrl(decode);
                        }
                        setList(mList);
                    }
                });
    }

    /**
     * 停止播放的方法
     */
    private void stopPlay(){
        // Stops the player without releasing it, so it is kept until the next playVoice or
        // onDestroy. mAdapter can still be null if this runs before getAdapter.
        if(mp != null)
            if(mp.isPlaying()){
                mp.stop();
            }
        for (VoiceBean voiceBean : mList) {
            voiceBean.setPlay(false);
        }
        if(mAdapter != null)
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The parent switches categories with hide/show, so hiding this page stops its clip.
        if(hidden){
            stopPlay();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        stopPlay();
        super.onStop();
    }

    @Override
    public void onPause() {
        stopPlay();
        super.onPause();
    }

}
