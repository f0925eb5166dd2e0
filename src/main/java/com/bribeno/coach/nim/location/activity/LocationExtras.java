/*
 * Intent extra keys, default zoom and static-map URL parts that MapViewActivity uses to read its
 * launch Intent and build its result.
 */
package com.bribeno.coach.nim.location.activity;

/**
 * 地理位置相关的常量
 */

public interface LocationExtras {

    // 地理位置相关的key
    String LATITUDE = "latitude";

    String LONGITUDE = "longitude";

    String ADDRESS = "address";

    String IMG_URL = "img_url";

    String CALLBACK = "callback";

    String ZOOM_LEVEL = "zoom_level";

    int DEFAULT_ZOOM_LEVEL = 15;

    /**
     * getStaticMapUrl puts latitude, a comma and longitude between this prefix and
     * STATIC_MAP_URL_2.
     */
    String STATIC_MAP_URL_1 = "http://maps.google.cn/maps/api/staticmap?size=200x100&zoom=13&markers=color:red|label:YourPosition|";

    String STATIC_MAP_URL_2 = "&maptype=roadmap&sensor=false&format=jpg";
}
