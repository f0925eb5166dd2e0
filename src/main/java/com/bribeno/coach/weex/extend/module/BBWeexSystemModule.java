/*
 * Exposes one Weex method, call, which passes a non-empty phone string and the instance's context
 * to SystemUtil.phone; an empty string does nothing.
 */
package com.bribeno.coach.weex.extend.module;

import com.bribeno.coach.utils.SystemUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/*******************************************************************************
 * 调用系统方法
 *******************************************************************************/
public class BBWeexSystemModule extends WXModule {
    @JSMethod
    public void call(String phone) {
        if (phone.length() > 0) {
            SystemUtil.phone(phone, mWXSDKInstance.getContext());
        }
    }
}
