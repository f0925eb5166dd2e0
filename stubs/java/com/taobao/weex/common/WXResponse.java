// Stand-in for the Weex SDK's response handed back by IWXHttpAdapter.
package com.taobao.weex.common;

public class WXResponse {
    /** HTTP status code as text, or "-1" when no response arrived. */
    public String statusCode;
    public byte[] originalData;
    public String errorMsg;
}
