// Stand-in for the Baidu search SDK's PoiDetailSearchResult type.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
}
