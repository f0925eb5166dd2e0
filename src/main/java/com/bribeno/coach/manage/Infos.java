/*
 * Reads and updates the login record, kept as JSON under the "userInfo" preference and mirrored in
 * GlobalSingleton. parserLoginData is the loader: it parses the stored text and replaces the
 * in-memory object, and getUserHeadurl uses it as a fallback. The phone, coach name and user name
 * getters read only the in-memory copy, so they return null until something has loaded it.
 */
package com.bribeno.coach.manage;

import android.text.TextUtils;

import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.UiUtils;
import com.google.gson.Gson;

/**
 * Infos
 * 用于获取信息
 */
public class Infos {


    /**
     * 获取用户头像链接
     *
     * @return string
     */
    public static String getUserHeadurl() {
        String headPhoto = null;
        if (GlobalSingleton.getInstance().getUserInfo() != null) {
            headPhoto = GlobalSingleton.getInstance().getUserInfo().getHeadPhoto();
        }
        // An empty or missing photo in memory triggers a reload from the stored JSON, which also
        // replaces the in-memory user.
        if (TextUtils.isEmpty(headPhoto)) {
            // 从缓存中重新读取
            UserInfo loginData = parserLoginData();
            if (loginData != null) {
                headPhoto = loginData.getHeadPhoto();
            }
        }
        return headPhoto;
    }

    /**
     * 设置用户头像链接
     */
    public static void setUserHeadurl(String headPhoto) {
        if (GlobalSingleton.getInstance().getUserInfo() != null) {
            GlobalSingleton.getInstance().getUserInfo().setHeadPhoto(headPhoto);
        }
        // The stored JSON is decoded, changed and written back, so the photo survives a restart.
        // With no stored record, nothing is written.
        String userInfo = SpUtils.getString(UiUtils.getContext(), "userInfo", "");
        if (!TextUtils.isEmpty(userInfo)) {
            Gson gson = new Gson();
            UserInfo server = gson.fromJson(userInfo, UserInfo.class);
            server.setHeadPhoto(headPhoto);
            SpUtils.putString(UiUtils.getContext(), "userInfo", gson.toJson(server));
        }
    }


    /**
     * 修改登录密码
     */
    public static void setUserPassword(String pwd) {
        // Only the stored JSON gets the new password; the in-memory user keeps its old value until
        // parserLoginData runs again.
        String userInfo = SpUtils.getString(UiUtils.getContext(), "userInfo", "");
        if (!TextUtils.isEmpty(userInfo)) {
            Gson gson = new Gson();
            UserInfo server = gson.fromJson(userInfo, UserInfo.class);
            server.setLoginPwd(pwd);
            SpUtils.putString(UiUtils.getContext(), "userInfo", gson.toJson(server));
        }
    }


    /**
     * 获取用户手机号
     */
    public static String getUserPhone() {
        return GlobalSingleton.getInstance().getUserInfo() != null ? GlobalSingleton.getInstance().getUserInfo().getMobile() : null;
    }
    
    /**
     * 获取教练名称
     */
    public static String getCoachName() {
        return GlobalSingleton.getInstance().getUserInfo() != null ? GlobalSingleton.getInstance().getUserInfo().getCoachName() : null;
    }

    /**
     * 获取用户名
     */
    public static String getUserName() {
        return GlobalSingleton.getInstance().getUserInfo() != null ? GlobalSingleton.getInstance().getUserInfo().getUserName() : null;
    }


    /**
     * 解析用户缓存信息
     */
    public static UserInfo parserLoginData() {
        // Each call builds a new UserInfo from the stored text and hands it to GlobalSingleton. An
        // empty preference returns null and leaves the held user as it was.
        String userInfo = SpUtils.getString(UiUtils.getContext(), "userInfo", "");
        if (!TextUtils.isEmpty(userInfo)) {
            Gson gson = new Gson();
            UserInfo server = gson.fromJson(userInfo, UserInfo.class);
            GlobalSingleton.getInstance().setUserInfo(server);
            return server;
        }
        return null;
    }


}
