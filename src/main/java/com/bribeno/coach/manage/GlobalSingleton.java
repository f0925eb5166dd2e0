/*
 * Keeps the logged-in user in memory for the whole process. The holder class creates the single
 * instance when getInstance first touches it, and Infos reads and replaces the UserInfo stored
 * here.
 */
package com.bribeno.coach.manage;

import com.bribeno.coach.bean.UserInfo;

//懒汉式，静态内部类
public class GlobalSingleton {

    private GlobalSingleton() {
    }

    public static GlobalSingleton getInstance() {
        return GlobalSingleton.SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static final GlobalSingleton INSTANCE = new GlobalSingleton();
    }


    // 登录用户信息
    private UserInfo mUserInfo;

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }


}
