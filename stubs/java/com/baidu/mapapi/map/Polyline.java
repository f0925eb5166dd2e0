// Stand-in for the Baidu map SDK's polyline overlay.
package com.baidu.mapapi.map;

public class Polyline {
}
