// Stand-in for the Weex SDK's render strategy flag.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC
}
