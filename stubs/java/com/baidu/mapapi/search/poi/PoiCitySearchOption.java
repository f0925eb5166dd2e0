// Stand-in for the Baidu in-city POI search request.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    private String city;
    private String keyword;
    private int pageNum;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
