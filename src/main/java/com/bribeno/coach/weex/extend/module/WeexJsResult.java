package com.bribeno.coach.weex.extend.module;

/**
 * What BBWeexNetworkModule hands back to JS: the HTTP status code as text ("404" when the request
 * failed), the parsed response or the error text, and "0" for success or "1" for failure.
 */
public class WeexJsResult {
    private String code;
    private Object data;
    private String status;

    public WeexJsResult(String code, Object data, String status) {
        this.code = code;
        this.data = data;
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}
