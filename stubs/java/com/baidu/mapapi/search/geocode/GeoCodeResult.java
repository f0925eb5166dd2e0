// Stand-in for the Baidu forward geocoding result.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class GeoCodeResult {
    private LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
