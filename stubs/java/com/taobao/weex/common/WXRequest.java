// Stand-in for the Weex SDK's request passed to IWXHttpAdapter.
package com.taobao.weex.common;

import java.util.Map;

public class WXRequest {
    public String url;
    public String method;
    /** Request headers. */
    public Map<String, String> paramMap;
}
