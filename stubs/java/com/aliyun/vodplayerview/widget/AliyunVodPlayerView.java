// Stand-in for the Aliyun VOD player view: a plain View that plays nothing.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;

public class AliyunVodPlayerView extends View {
    private OnOrientationChangeListener orientationChangeListener;
    private AliyunLocalSource localSource;
    private AliyunPlayAuth authInfo;
    private Theme theme;
    private boolean titleBarCanShow;

    public AliyunVodPlayerView(Context context) {
        super(context);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setTitleBarCanShow(boolean canShow) {
        this.titleBarCanShow = canShow;
    }

    public void enableNativeLog() {
    }

    public void setLocalSource(AliyunLocalSource source) {
        this.localSource = source;
    }

    public void setAuthInfo(AliyunPlayAuth auth) {
        this.authInfo = auth;
    }

    /**
     * The listener is stored but never called, since this view never changes screen mode; the SDK
     * view reports switches to and from full screen.
     */
    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        this.orientationChangeListener = listener;
    }

    public void pause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public enum Theme {
        Green
    }

    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }
}
