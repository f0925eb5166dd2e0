/*
 * Plays audio through one Android MediaPlayer: a single URI, a raw resource, or a list of URIs
 * played one after another. start(String) prepares asynchronously and onPrepared starts playback,
 * while onCompletion advances the shared position index and starts the next list entry or reports
 * the end through OnPlayListener. Every completion or error releases the player and sets the field
 * to null, and the next start(String) creates a new one. An optional loading dialog is shown on
 * start and closed when preparation succeeds or fails.
 */
package com.bribeno.coach.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.bribeno.coach.utils.log.LogUtils;
import com.bribeno.coach.widget.LoadDialog;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 语音播放相关
 *
 */

public class MediaPlayerUtil implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private MediaPlayer mMediaPlayer;
    private Context mContext;
    private OnPlayListener mOnPlayListener;
    private String audioUrl;    // 播放源
    /**
     * Index into mList of the segment being played; only onCompletion increments it and only
     * resetPosition sets it back to 0.
     */
    private int position; // 当前播放的位置，用于连续播放(多段)
    private List<String> mList; // 播放列表(多段)
    private OnPlayNextListener mOnPlayNextListener;
    /**
     * When true, start(String) shows LoadDialog, and onPrepared or onError dismisses it.
     */
    private boolean mShowLoading; // 显示正在加载

    public MediaPlayerUtil(Context context) {
        this.mContext = context;
        this.mMediaPlayer = getMediaPlayer(context);
    }

    public MediaPlayerUtil(Context context, boolean showLoading) {
        this.mContext = context;
        this.mShowLoading = showLoading;
        this.mMediaPlayer = getMediaPlayer(context);
    }

    /**
     * 开始连续播放
     *
     * @param list
     */
    public void start(List<String> list) {
        this.mList = list;
        // position is not reset here, so a second list starts at the index the previous list ended
        // on unless resetPosition is called first; if that index is past the end, nothing plays
        // and no callback fires.
        if (mList != null && mList.size() > position) {
            start(mList.get(position));
        }
    }

    /**
     * 开始播放
     *
     * @param audioUrl 播放源
     */
    public void start(String audioUrl) {
        // The player is null after release(), which onCompletion and onError both call, so it is
        // rebuilt here for each new segment.
        if (mMediaPlayer == null) {
            mMediaPlayer = getMediaPlayer(mContext);
        }

        this.audioUrl = audioUrl;
        if (mShowLoading) {
            LoadDialog.show(mContext, "加载中...");
        }
        Uri uri = Uri.parse(audioUrl);
        try {
            mMediaPlayer.setDataSource(mContext, uri);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this); // 放完后自动执行 onCompletion
            mMediaPlayer.setOnErrorListener(this);
        } catch (IOException e) {
            e.printStackTrace();
            // A bad data source goes through the same path as a playback error: the dialog is
            // dismissed, a toast is shown, the player is released and OnPlayListener.onError is
            // called.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * 开始播放
     *
     * @param rawId（播放资源）
     */
    public void start(int rawId) {
        // MediaPlayer.create returns an already prepared player, so start() is called directly
        // instead of waiting for onPrepared.
        release();
        mMediaPlayer = MediaPlayer.create(mContext, rawId);

        try {
            mMediaPlayer.start();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this); // 放完后自动执行 onCompletion
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The player may have been released while asynchronous preparation was still running; the
        // null check avoids starting a released player.
        if (mMediaPlayer != null) {
            if (mShowLoading) {
                LoadDialog.dismiss(mContext);
            }
            mMediaPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Release comes first so that start(String) for the next segment builds a fresh player.
        release();

        position++;
        // Example with three URIs: after entry 0 finishes, position becomes 1, entry 1 starts and
        // onPlayNext(1) fires; after entry 2, position is 3, which is not less than 3, so
        // OnPlayListener.onCompletion fires instead.
        if (mList != null && mList.size() > position) {
            start(mList.get(position));

            if (mOnPlayNextListener != null) {
                mOnPlayNextListener.onPlayNext(position);
            }
        } else {
            if (mOnPlayListener != null) {
                mOnPlayListener.onCompletion();
            }
        }
    }

    public void setOnPlayListener(OnPlayListener mOnPlayListener) {
        this.mOnPlayListener = mOnPlayListener;
    }

    public void setOnPlayNextListener(OnPlayNextListener mOnPlayNextListener) {
        this.mOnPlayNextListener = mOnPlayNextListener;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mShowLoading) {
            LoadDialog.dismiss(mContext);
        }
        ToastUtils.normal("播放失败");
        release();

        if (mOnPlayListener != null)
            mOnPlayListener.onError();
        return false;
    }

    // 是否正在播放
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * Returns true only when the player existed and was playing at the time of the call.
     */
    public boolean stop() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            return true;
        }
        return false;
    }

    public void release() {
        if (mMediaPlayer != null) {
            stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void resetPosition() {
        position = 0;
    }

    /**
     * On API 19 and above, builds a SubtitleController by reflection with null time provider and
     * listener, sets its private mHandler to a Handler on the calling thread's Looper, and
     * attaches it with a null anchor. Any reflection failure is logged and the plain player is
     * returned.
     */
    private MediaPlayer getMediaPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // 通过反射为 MediaPlayer 设置字幕控制器
        if (Build.VERSION.SDK_INT < 19)
            return mediaPlayer;

        try {
            Class<?> cMediaTimeProvider = Class.forName("android.media.MediaTimeProvider");
            Class<?> cSubtitleController = Class.forName("android.media.SubtitleController");
            Class<?> iSubtitleControllerAnchor = Class.forName("android.media.SubtitleController$Anchor");
            Class<?> iSubtitleControllerListener = Class.forName("android.media.SubtitleController$Listener");

            Constructor<?> constructor = cSubtitleController.getConstructor(new Class[]{Context.class, cMediaTimeProvider, iSubtitleControllerListener});

            Object subtitleInstance = constructor.newInstance(context, null, null);

            Field f = cSubtitleController.getDeclaredField("mHandler");
            f.setAccessible(true);
            try {
                // new Handler() needs a Looper on the current thread, so the player must be
                // created from such a thread.
                f.set(subtitleInstance, new Handler());
            } catch (IllegalAccessException e) {
                return mediaPlayer;
            } finally {
                f.setAccessible(false);
            }

            Method setSubtitleAnchor = mediaPlayer.getClass().getMethod("setSubtitleAnchor", cSubtitleController, iSubtitleControllerAnchor);

            setSubtitleAnchor.invoke(mediaPlayer, subtitleInstance, null);
        } catch (Exception e) {
            LogUtils.d("vivi", "getMediaPlayer crash ,exception = " + e);
        }

        return mediaPlayer;
    }


    public interface OnPlayListener {

        void onCompletion(); // 播放结束

        void onError(); // 播放失败
    }

    public interface OnPlayNextListener {

        void onPlayNext(int position); // 播放下一段
    }
}
