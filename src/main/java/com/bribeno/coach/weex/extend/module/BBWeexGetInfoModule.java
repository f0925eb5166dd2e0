/*
 * Gives scripts the logged-in user's info, filled in with the saved token and a numeric app
 * environment taken from the saved build type.
 */
package com.bribeno.coach.weex.extend.module;

import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.utils.SpUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class BBWeexGetInfoModule extends WXModule {
    /**
     * 获取用户信息
     * @param callback
     */
    @JSMethod
    public void wxGetUserInfo(JSCallback callback) {
        UserInfo userInfo = Infos.parserLoginData();
        // The token defaults to an empty string when none is stored.
        userInfo.setToken(SpUtils.getString(mWXSDKInstance.getContext(), "token", ""));
        // buildType defaults to "release". debug gives 2, pre gives 3 and local gives 4; release
        // and any unrecognised value fall through to 1.
        switch (SpUtils.getString(mWXSDKInstance.getContext(), "buildType", "release")) {
            case "debug":
                userInfo.setAppEnv(Integer.parseInt("2"));
                break;
            case "local":
                userInfo.setAppEnv(Integer.parseInt("4"));
                break;
            case "pre":
                userInfo.setAppEnv(Integer.parseInt("3"));
                break;
            case "release":

            default:
                userInfo.setAppEnv(Integer.parseInt("1"));
                break;
        }

        callback.invokeAndKeepAlive(userInfo);
    }
    /**
     * 获取环境信息
     * @param callback
     */
    @JSMethod
    public void wxGetEnvInfo(JSCallback callback) {

        callback.invokeAndKeepAlive(null);
    }

}
