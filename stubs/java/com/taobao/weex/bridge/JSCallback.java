// Stand-in for the Weex SDK's JSCallback (a callback handed from JS to a native module method).
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
