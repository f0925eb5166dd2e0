package com.bribeno.coach.weex.commons;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * Hands the page lifecycle of a Weex activity to the Weex analyzer (a debugging overlay). The
 * analyzer is not part of this app's build, so every call is a no-op: the Weex view is kept
 * as it is (null means "no replacement") and key events are not consumed.
 */
public class WXAnalyzerDelegate {

    public WXAnalyzerDelegate(Context context) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        return null;
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
