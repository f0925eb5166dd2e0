// Stand-in for the Baidu search SDK's point-of-interest record.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
}
