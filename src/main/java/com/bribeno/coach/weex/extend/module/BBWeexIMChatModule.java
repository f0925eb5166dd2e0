/*
 * Registers an openIM script method that receives a chat code string.
 */
package com.bribeno.coach.weex.extend.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class BBWeexIMChatModule extends WXModule {
    @JSMethod
    public void openIM(String chatCode) {
    }

}
