/*
 * Forwards analytics calls from scripts to Umeng's MobclickAgent: plain, labelled, attributed and
 * valued events, plus page start and end markers. Every method catches any exception and logs its
 * message, so a failed report never reaches the script.
 */
package com.bribeno.coach.weex.extend.module;

import com.bribeno.coach.utils.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class BBWeexMobModule extends WXModule {



    @JSMethod(uiThread = true)
    public void event(String eventId) {
        try {
            MobclickAgent.onEvent(mWXSDKInstance.getContext(), eventId);
        }catch (Exception e){
            LogUtil.e(String.valueOf(e.getMessage()));
        }
    }

    @JSMethod(uiThread = true)
    public void event(String eventId,String label) {
        try {
            MobclickAgent.onEvent(mWXSDKInstance.getContext(), eventId,label);
        }catch (Exception e){
            LogUtil.e(String.valueOf(e.getMessage()));
        }

    }
    @JSMethod(uiThread = true)
    public void event(String eventId, Map<String,String> attributes) {
        try {
            MobclickAgent.onEvent(mWXSDKInstance.getContext(), eventId,attributes);
        }catch (Exception e){
            LogUtil.e(String.valueOf(e.getMessage()));
        }
    }
    @JSMethod(uiThread = true)
    public void event(String eventId, Map<String,String> attributes,Object value) {
        try {
            // A null value counts as 0. The cast needs an Integer: a value that arrives as another
            // type, such as a Double, throws ClassCastException, which is logged, and the event is
            // not sent.
            int intValue=0;
            if(value!=null) {
                 intValue = (int) value;
            }
            MobclickAgent.onEventValue(mWXSDKInstance.getContext(), eventId,attributes,intValue);
        }catch (Exception e){
            LogUtil.e(String.valueOf(e.getMessage()));
        }
    }
    @JSMethod(uiThread = true)
    public void beginEvent(String pageName) {
        try {
            MobclickAgent.onPageStart(pageName);
        }catch (Exception e){
            LogUtil.e(String.valueOf(e.getMessage()));
        }
    }
    @JSMethod(uiThread = true)
    public void endEvent(String pageName) {

        try {
            MobclickAgent.onPageEnd(pageName);
        }catch (Exception e){
            LogUtil.e(String.valueOf(e.getMessage()));
        }
    }


}
