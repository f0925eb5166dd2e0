// Stand-in for the Weex SDK's factory of per-instance performance monitors.
package com.taobao.weex.performance;

public interface IApmGenerator {
    IWXApmMonitorAdapter generateApmInstance(String instanceId);
}
