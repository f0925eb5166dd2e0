/*
 * Keeps the build type in shared preferences and turns it into a label: debug→开发, pre→测试,
 * release→正式, anything else an empty string. With nothing saved, getBuildType yields release.
 */
package com.bribeno.coach.utils;

/**
 * 打包版本处理
 */
public class VersionUtil {

    /**
     * 获取版本：返回：开发、测试、正式
     */
    public static String getVersion() {
        String buildType = getBuildType();
        return buildType.equals("debug") ? "开发" : buildType.equals("pre") ? "测试" : buildType.equals("release") ? "正式" : "";
    }

    /**
     * 获取打包类型，根据打包类型来获取当前版本
     */
    public static String getBuildType() {
        return SpUtils.getString(UiUtils.getContext(), "buildType", "release");
    }

    /**
     * 保存打包类型
     */
    public static void setBuildType(String buildType) {
        SpUtils.putString(UiUtils.getContext(), "buildType", buildType);
    }
}
