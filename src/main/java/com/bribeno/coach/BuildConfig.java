package com.bribeno.coach;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bribeno.coach";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 22;
    public static final String VERSION_NAME = "4.4.0";
    public static final String AICAR_HOST = "http";
    public static final String API_HOST = "http";
    public static final String BUILD_TIME = "20220322_1559";
    public static final int ENV_VALUE = 1;
    public static final String H5_HOST = "http";
    public static final String STUAPI_HOST = "http";
    public static final String WEEX_HOST = "http";

}
