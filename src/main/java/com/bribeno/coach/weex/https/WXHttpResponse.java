package com.bribeno.coach.weex.https;

/**
 * The server's answer to a WXHttpTask.
 */
public class WXHttpResponse {
    public int code;
    public byte[] data;
    /** The ETag header, null when the server sent none. */
    public String etag;
}
