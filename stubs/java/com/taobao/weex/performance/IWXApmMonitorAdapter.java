// Stand-in for the Weex SDK's per-instance performance monitor interface.
package com.taobao.weex.performance;

public interface IWXApmMonitorAdapter {
    void onStart(String instanceId);

    void onEnd();
}
