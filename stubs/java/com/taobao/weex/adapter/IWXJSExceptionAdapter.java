// Stand-in for the Weex SDK's JS exception adapter interface.
package com.taobao.weex.adapter;

public interface IWXJSExceptionAdapter {
    void onJSException(String instanceId, String bundleUrl, String exception);
}
