/*
 * Contract for passing data from a native component back to its scripts.
 */
package com.bribeno.coach.weex.extend.component;

public interface BBMapViewCallBack {
    /**
     * 可以多次回调JS层
     * @param data
     */
    void invokeAndKeepAlive(Object data);
}
