// Stand-in for the Baidu map SDK's camera change request.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final MapStatus status;
    final LatLng center;
    final float zoomBy;

    MapStatusUpdate(MapStatus status, LatLng center, float zoomBy) {
        this.status = status;
        this.center = center;
        this.zoomBy = zoomBy;
    }
}
