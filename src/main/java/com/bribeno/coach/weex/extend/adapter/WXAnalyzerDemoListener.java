/*
 * Implements the Weex analyzer callback with an empty transfer method, so all data handed to it is
 * discarded.
 */
package com.bribeno.coach.weex.extend.adapter;

import com.taobao.weex.performance.IWXAnalyzer;

public class WXAnalyzerDemoListener implements IWXAnalyzer {
    @Override
    public void transfer(String instanceId, String weexData, String renderData, String extData) {
    }
}
