/*
 * Supplies Weex with a new WXInstanceApmAdapter for every instance it asks for, ignoring the
 * instance id passed in.
 */
package com.bribeno.coach.weex.extend.adapter;

import com.taobao.weex.performance.IApmGenerator;
import com.taobao.weex.performance.IWXApmMonitorAdapter;

public class ApmGenerator implements IApmGenerator {
    @Override
    public IWXApmMonitorAdapter generateApmInstance(String instanceId) {
        return new WXInstanceApmAdapter();
    }
}
