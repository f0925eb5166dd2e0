/*
 * Shared string constants: package names and app ids of other apps, images used when sharing, ids
 * and keys for an outside service, agreement page URLs for each environment, and three name
 * strings.
 */
package com.bribeno.coach.constants;

public interface Constant {
    String WX_PACKAGE_NAME = "com.tencent.mm";
    String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    String ALI_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    String SINA_PACKAGE_NAME = "com.sina.weibo";

    String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
    String SHARE_TO_QQ_IMAGE_URL = "http://static.assets.example/app/share/logo_share.png";


    //    学习报告 相关
    String SHARE_TO_QQ_LEARNING_REPORT_IMAGE_URL = "http://static.assets.example/share/xcbg.png";


    String BUGLY_ID = "BUGLY_ID_PLACEHOLDER";
    String BUGLY_KEY = "BUGLY_KEY_PLACEHOLDER";

    String DEAL_URL = "https://coach.drivingapp.example/ui/h5/agreement/register";

    /**
     * Service, privacy and about-us URLs come in dev, test and product triples. Within a triple
     * they differ only in host, and across triples they differ by the type query value (1, 2 or
     * 3), so a caller picks one per environment.
     */
    String DEV_SERVICE_URL = "https://dev.coachsite.example/ui/shops/vipCoach/coach/agreement?type=1";
    String TEST_SERVICE_URL = "https://uat.coachsite.example/ui/shops/vipCoach/coach/agreement?type=1";
    String PRODUCT_SERVICE_URL = "https://coach.drivingapp.example/ui/shops/vipCoach/coach/agreement?type=1";

    String DEV_PRIVACY_URL = "https://dev.coachsite.example/ui/shops/vipCoach/coach/agreement?type=2";
    String TEST_PRIVACY_URL = "https://uat.coachsite.example/ui/shops/vipCoach/coach/agreement?type=2";
    String PRODUCT_PRIVACY_URL = "https://coach.drivingapp.example/ui/shops/vipCoach/coach/agreement?type=2";
    String DEV_ABOUT_US = "https://dev.coachsite.example/ui/shops/vipCoach/coach/agreement?type=3";
    String TEST_ABOUT_US = "https://uat.coachsite.example/ui/shops/vipCoach/coach/agreement?type=3";
    String PRODUCT_ABOUT_US = "https://coach.drivingapp.example/ui/shops/vipCoach/coach/agreement?type=3";

    /**
     * These three are plain name strings, and WEEX_COACH and WEEX_STU equal the UserInfo field
     * names coachApiHost and stuApiHost.
     */
    String VERSION = "version_code";
    String WEEX_COACH = "coachApiHost";
    String WEEX_STU = "stuApiHost";
}
