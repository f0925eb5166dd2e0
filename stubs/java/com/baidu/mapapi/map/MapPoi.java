// Stand-in for the Baidu map SDK's tapped point of interest.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
    private LatLng position;
    private String name;

    public LatLng getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }
}
