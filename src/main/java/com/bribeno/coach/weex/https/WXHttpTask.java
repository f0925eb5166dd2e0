package com.bribeno.coach.weex.https;

/**
 * One GET of a Weex bundle: the url to fetch, who hears the result, and the response once it
 * has arrived.
 */
public class WXHttpTask {
    public String url;
    public WXRequestListener requestListener;
    public WXHttpResponse response;
}
