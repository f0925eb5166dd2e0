/*
 * Weex JS exception adapter that writes each reported exception to logcat at error level, together
 * with its instance id and bundle URL.
 */
package com.bribeno.coach.weex.commons.adapter;

import android.util.Log;

import com.taobao.weex.adapter.IWXJSExceptionAdapter;

/**
 * Logs the JS exceptions of Weex pages.
 */
public class JSExceptionAdapter implements IWXJSExceptionAdapter {
    private static final String TAG = "JSExceptionAdapter";

    @Override
    public void onJSException(String instanceId, String bundleUrl, String exception) {
        Log.e(TAG, "instance " + instanceId + " (" + bundleUrl + "): " + exception);
    }
}
