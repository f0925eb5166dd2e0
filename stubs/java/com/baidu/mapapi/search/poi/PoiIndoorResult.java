// Stand-in for the Baidu search SDK's PoiIndoorResult type.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
