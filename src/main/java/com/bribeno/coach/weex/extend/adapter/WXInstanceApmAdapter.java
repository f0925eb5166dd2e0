package com.bribeno.coach.weex.extend.adapter;

import android.os.SystemClock;
import android.util.Log;

import com.taobao.weex.performance.IWXApmMonitorAdapter;

/**
 * Measures one Weex instance from its first render to its destroy and logs the duration.
 */
public class WXInstanceApmAdapter implements IWXApmMonitorAdapter {
    private static final String TAG = "WXInstanceApmAdapter";

    private String instanceId;
    private long startTime;

    @Override
    public void onStart(String instanceId) {
        this.instanceId = instanceId;
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onEnd() {
        Log.d(TAG, "instance " + instanceId + " lived " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }
}
