// Stand-in for the Weex SDK's analyzer listener interface.
package com.taobao.weex.performance;

public interface IWXAnalyzer {
    void transfer(String instanceId, String weexData, String renderData, String extData);
}
