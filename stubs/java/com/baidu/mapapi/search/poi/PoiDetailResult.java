// Stand-in for the Baidu search SDK's PoiDetailResult type.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
