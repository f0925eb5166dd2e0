package com.bribeno.coach.weex.https;

/**
 * Result of a WXHttpTask, called on the main thread.
 */
public interface WXRequestListener {
    /** The server answered 200; task.response holds the body. */
    void onSuccess(WXHttpTask task);

    /** Any other code (304 included) in task.response, or no response at all (task.response null). */
    void onError(WXHttpTask task);
}
