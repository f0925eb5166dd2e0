/*
 * Wraps Baidu search services as script methods: keyword suggestions, in-city POI search and
 * reverse geocoding of a point. Each call creates its own search instance, attaches a listener,
 * sends one request and returns at once. The result arrives later in the listener, which converts
 * it for the script callback and then destroys that instance. Suggestion searches with no results,
 * and reverse lookups that throw before sending, never reach the callback.
 */
package com.bribeno.coach.weex.extend.module;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.bribeno.coach.utils.LogUtil;
import com.bribeno.coach.utils.log.LogUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBWeexLocationModule extends WXModule {
    GeoCoder mSearch;

    @JSMethod
    public void searchSug(String keyword, JSCallback callback) {

        SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            public void onGetSuggestionResult(SuggestionResult res) {
                //获取在线建议检索结果
                LogUtil.d("SuggestionResult:" + res.toString());
                // With no suggestions the callback is skipped, though destroy still runs. Entries
                // without a point are dropped: three suggestions with one missing pt give a list
                // of two, and if every entry lacks pt an empty list is still sent.
                if (res.getAllSuggestions() != null && res.getAllSuggestions().size() > 0) {
                    List<Map<String, Object>> locations = new ArrayList<>();
                    for (SuggestionResult.SuggestionInfo poiInfo : res.getAllSuggestions()) {
                        if (poiInfo.pt != null) {
                            // Each entry is flattened to key, a nested location with latitude and
                            // longitude as doubles, uid, city, district, tag and address.
                            Map<String, Object> point = new HashMap<>();
                            point.put("key", poiInfo.getKey());
                            Map<String, Object> location1 = new HashMap<>();
                            location1.put("latitude", poiInfo.pt.latitude);
                            location1.put("longitude", poiInfo.pt.longitude);
                            point.put("location", location1);
                            point.put("uid", poiInfo.getUid());
                            point.put("city", poiInfo.city);
                            point.put("district", poiInfo.getDistrict());
                            point.put("tag", poiInfo.getTag());
                            point.put("address", poiInfo.getAddress());
                            locations.add(point);
                        }
                    }
                    callback.invokeAndKeepAlive(locations);
                }
//释放建议搜索实例
                mSuggestionSearch.destroy();
            }
        };
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                .city("深圳")
                .keyword(keyword));
        //使用建议搜索服务获取建议列表，结果在onSuggestionResult()中更新
    }

    /**
     * Searches a fixed city for the given keyword, asking for the first page. The raw PoiInfo list
     * goes to the callback unchanged.
     */
    @JSMethod
    public void searchPoi(String keyword, JSCallback callback) {

        // Only onGetPoiResult does any work; detail and indoor results are ignored. The instance
        // is therefore destroyed after the first list result.
        PoiSearch mPoiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
            public void onGetPoiResult(PoiResult result) {
                //获取POI检索结果
                callback.invokeAndKeepAlive(result.getAllPoi());
                mPoiSearch.destroy();
            }

            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(listener);
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .city("深圳")
                .keyword(keyword)
                .pageNum(0 ));
    }

    @JSMethod
    public void searchReGeo(String keyword, JSCallback callback) {
    }

    /**
     * Takes a map with latitude and longitude keys; a null or empty map does nothing, and the
     * callback never fires. The GeoCoder is a local that shadows the mSearch field, and the
     * listener captures it so it can destroy it after the reply.
     */
    @JSMethod
    public void searchReGeo(Map<String, Object> point, JSCallback callback) {
        try {
            if (point != null && point.size() > 0) {
                GeoCoder mSearch = GeoCoder.newInstance();
                OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
                    // A forward geocode result is turned into a reverse lookup on the same
                    // GeoCoder, whose reply then goes through onGetReverseGeoCodeResult.
                    public void onGetGeoCodeResult(GeoCodeResult result) {
    //获取地理编码结果
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                                .location(result.getLocation()));
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        LogUtils.e("打印转换后的地址"+reverseGeoCodeResult.getAddress());
                        // SDK objects are kept as they are: location is a LatLng and addressDetail
                        // an AddressComponent. city and district are also copied out as plain
                        // fields when the detail exists, and confidence is always an empty string.
                        Map<String, Object> data = new HashMap<>();
                        data.put("location",reverseGeoCodeResult.getLocation());
                        data.put("address",reverseGeoCodeResult.getAddress());
                        data.put("businessCircle",reverseGeoCodeResult.getBusinessCircle());
                        data.put("addressDetail",reverseGeoCodeResult.getAddressDetail());
                        data.put("confidence","");
                        data.put("sematicDescription",reverseGeoCodeResult.getSematicDescription());
                        data.put("cityCode",reverseGeoCodeResult.getCityCode());
                        ReverseGeoCodeResult.AddressComponent detail = reverseGeoCodeResult.getAddressDetail();
                        if (detail != null) {
                            data.put("city",detail.city);
                            data.put("district",detail.district);
                        }
                        // name comes from the first POI in the result list; with no list, or an
                        // empty one, the key is absent.
                        List<PoiInfo> infos = reverseGeoCodeResult.getPoiList();
                        if (infos != null && !infos.isEmpty()) {
                            String name = reverseGeoCodeResult.getPoiList().get(0).name;
                            data.put("name",name);
                        }
                        callback.invokeAndKeepAlive(data);
                        // The GeoCoder is released only after a reply reaches this method.
                        mSearch.destroy();
                    }
                };
                mSearch.setOnGetGeoCodeResultListener(listener);
                // Coordinates are read through toString, so numbers and numeric strings both work,
                // for example 22.5 or "22.5". A missing key throws NullPointerException and a
                // non-numeric value throws NumberFormatException. The empty catch drops either one
                // after the listener is attached but before any request is sent, so the callback
                // never runs.
                double latitude = Double.parseDouble(point.get("latitude").toString());
                double longitude = Double.parseDouble(point.get("longitude").toString());
                LatLng ptCenter = new LatLng(latitude,longitude);
//反Geo搜索
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(ptCenter));
            }
        }catch (Exception e){

        }

    }

    @JSMethod
    public void searchSuggest(Map<String, String> point, JSCallback callback) {
        // Same flow and output as searchSug, but the city and keyword come from the "city" and
        // "keyword" entries of the point map instead of a fixed city.
        SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            public void onGetSuggestionResult(SuggestionResult res) {
                //获取在线建议检索结果
                LogUtil.d("SuggestionResult:" + res.toString());
                // As in searchSug, no suggestions means no callback, and suggestions without a
                // point are left out.
                if (res.getAllSuggestions() != null && res.getAllSuggestions().size() > 0) {
                    List<Map<String, Object>> locations = new ArrayList<>();
                    for (SuggestionResult.SuggestionInfo poiInfo : res.getAllSuggestions()) {
                        if (poiInfo.pt != null) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("key", poiInfo.getKey());
                            Map<String, Object> location = new HashMap<>();
                            location.put("latitude", poiInfo.pt.latitude);
                            location.put("longitude", poiInfo.pt.longitude);
                            data.put("location", location);
                            data.put("uid", poiInfo.getUid());
                            data.put("city", poiInfo.city);
                            data.put("district", poiInfo.getDistrict());
                            data.put("tag", poiInfo.getTag());
                            data.put("address", poiInfo.getAddress());
                            locations.add(data);
                        }
                    }
                    callback.invokeAndKeepAlive(locations);
                }
//释放建议搜索实例
                mSuggestionSearch.destroy();
            }
        };
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                .city(point.get("city"))
                .keyword(point.get("keyword")));
    }


}
