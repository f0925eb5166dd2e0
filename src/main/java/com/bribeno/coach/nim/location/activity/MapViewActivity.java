/*
 * Lets the user pick a location on a Baidu map and hand it back through a static callback, or just
 * view a location passed in the launching Intent. init chooses the mode from the LATITUDE extra:
 * with a positive value it marks that point and disables tapping and sending; otherwise it starts
 * a LocationClient whose first fix centres and marks the map. Every mark goes through addOverlay,
 * which clears the map, records latitude and longitude and asks the GeoCoder for a reverse lookup
 * whose reply updates the same fields plus addressInfo. The send button reads those fields in
 * sendLocation and closes the activity.
 */
package com.bribeno.coach.nim.location.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bribeno.coach.R;
import com.bribeno.coach.nim.location.helper.NimLocationManager;
import com.bribeno.coach.nim.location.model.NimLocation;
import com.bribeno.coach.utils.log.LogUtils;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.common.activity.UI;

public class MapViewActivity extends UI implements NimLocationManager.NimLocationListener, View.OnClickListener {
    private Button my_location;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * True until a location fix has been handled; the my_location button sets it back so the next
     * fix re-centres and re-marks the map.
     */
    public boolean ifFrist = true;
    private LocationClient mLocationClient;
    GeoCoder mSearch;
    /**
     * Static, so it is shared by all instances; each call to start replaces it, and sendLocation
     * reads it.
     */
    public static LocationProvider.Callback callback;
    /**
     * latitude and longitude hold the currently marked point and are what sendLocation and
     * getStaticMapUrl report.
     */
    private double latitude;

    private double longitude;
    private String addressInfo;
    private TextView sendButton;

    private NimLocationManager locationManager = null;
    private boolean isSend = true; // 为false时只查看传入的位置，不能点选和发送

    /**
     * The Intent carries no coordinate extras, so init always takes the picking branch for
     * activities opened this way.
     */
    public static void start(Context context, final LocationProvider.Callback callback0) {
        callback = callback0;
        Intent intent = new Intent(context, MapViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during layout or map setup is logged and the activity closes instead of
        // showing a half-built map.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.nim_activity_map);

            init(savedInstanceState);

        } catch (Exception e) {
            LogUtils.e("地图初始化失败" + e);
            finish();
        }
    }

    private void init(Bundle savedInstanceState) {
        locationManager = new NimLocationManager(this, this);
        locationManager.getLastKnownLocation();

        mMapView = (MapView) findViewById(R.id.mMapView);
        mMapView.onCreate(this, savedInstanceState);
        // 初始化地图
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setOnMapClickListener(mapcllickListener);
        mBaiduMap.setOnMarkerClickListener(markClick);
        mBaiduMap.setOnPolylineClickListener(listener);

        // The geocoder must exist before any addOverlay call, because addOverlay sends reverse
        // lookups through it, and the view-only branch below calls addOverlay.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {

                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(result.getLocation()));
                addOverlay(result.getLocation());

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // On a null result or location the previous coordinates and address are kept, so a
                // later send reports the last values that were set.
                if (result == null || result.getLocation() == null) {
                    return;
                }
                LogUtils.e("打印转换后的地址" + result.getAddress());

                // addOverlay sets latitude and longitude to the tapped point; the reverse geocode
                // reply then overwrites these fields, which are what sendLocation reports.
                latitude = result.getLocation().latitude;
                longitude = result.getLocation().longitude;
                addressInfo = result.getAddress();
            }
        });

        my_location = (Button) findView(R.id.my_location);
        my_location.setOnClickListener(this);

        ((LinearLayout) findView(R.id.layout_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sendButton = findView(R.id.action_bar_right_clickable_textview);
        sendButton.setText(R.string.send);
        sendButton.setOnClickListener(this);

        Intent intent = getIntent();
        // The -100 default is below any valid latitude, so a missing extra fails the > 0 test and
        // selects picking mode; a supplied latitude of 0 or below is treated the same way.
        double intentLat = intent.getDoubleExtra(LocationExtras.LATITUDE, -100);
        double intentLng = intent.getDoubleExtra(LocationExtras.LONGITUDE, -100);
        if (intentLat > 0) {
            // With isSend false the map and POI tap handlers ignore taps, so the passed-in point
            // stays the only marker.
            isSend = false;
            sendButton.setVisibility(View.GONE);
            mBaiduMap.setMyLocationEnabled(false);
            addOverlay(new LatLng(intentLat, intentLng));

        } else {
            mLocationClient = new LocationClient(this);
            MyLocationConfiguration configuration = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.FOLLOWING, true, null);

            mBaiduMap.setMyLocationConfiguration(configuration);
            // 设置定位参数
            LocationClientOption option = createPotion();
            mLocationClient.setLocOption(option);
            mBaiduMap.setMyLocationEnabled(true);
            LocationListener listener = new LocationListener();
            mLocationClient.registerLocationListener(listener); // 注册监听器
            mLocationClient.start();
            // Until the first fix arrives the camera shows a fixed starting point at zoom 18.
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().target(new LatLng(22.57357, 114.077231)).zoom(18).build());
            mBaiduMap.animateMapStatus(u);


        }
    }

    /**
     * Receives a fix about every 1000 ms (the scan span from createPotion) for as long as the
     * client runs, but acts only while ifFrist is true.
     */
    public class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            float radius = location.getRadius();
            int errorCode = location.getLocType();

            // 只在首次定位（或点击"我的位置"后）移动地图并标记
            if (ifFrist) {
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));

                mBaiduMap.animateMapStatus(u);
                // addOverlay, called below, animates again to the same point at zoom 18.
                MapStatusUpdate m = MapStatusUpdateFactory.zoomBy(5f);
                mBaiduMap.animateMapStatus(m);
                ifFrist = false;
                // The client keeps running until onDestroy; hiding the my-location layer leaves
                // the addOverlay marker as the only indicator, and later fixes do nothing until
                // ifFrist is set again.
                mBaiduMap.setMyLocationEnabled(false);
                addOverlay(new LatLng(latitude, longitude));
            }

        }

    }

    /**
     * Builds high-accuracy, GPS-enabled options with repeating fixes; bd09ll matches the
     * coordinate system of the LatLng values the map and geocoder use.
     */
    public LocationClientOption createPotion() {

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
        option.setCoorType("bd09ll");// 设置返回的定位结果坐标系

        int span = 1000;
        option.setScanSpan(span);// 设置发起定位请求的间隔（毫秒）

        option.setOpenGps(true);// 设置是否使用gps

        option.setLocationNotify(true);// 设置是否当gps有效时按照1S/1次频率输出GPS结果

        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        // 5 * 60 * 1000 = 300000 ms, that is five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);

        option.setEnableSimulateGps(false);// 设置是否需要过滤GPS仿真结果

        option.setIsNeedAddress(true);
        return option;

    }

    /**
     * clear removes the previous marker, so at most one is shown. The coordinates are stored at
     * once, but addressInfo keeps its old value until the reverse lookup reply arrives, so sending
     * in between pairs the new point with the previous address.
     */
    public void addOverlay(LatLng latLng) {
        mBaiduMap.clear();
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_location);
        MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);
        mBaiduMap.addOverlay(option);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        MapStatusUpdate u = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(latLng).zoom(18).build());
        mBaiduMap.animateMapStatus(u);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    BaiduMap.OnMapClickListener mapcllickListener = new BaiduMap.OnMapClickListener() {

        @Override
        public void onMapClick(LatLng latLng) {
            // Taps move the marker only in picking mode.
            if (isSend) {
                addOverlay(latLng);
            }
        }

        @Override
        public boolean onMapPoiClick(MapPoi poi) {
            if (isSend) {
                addOverlay(poi.getPosition());
            }
            return true;
        }

    };

    BaiduMap.OnMarkerClickListener markClick = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {

            return false;

        }

    };

    @Override
    public void onClick(View v) {
        // In picking mode the still-running LocationClient delivers the next fix, which re-centres
        // and re-marks the map; in view-only mode no client was started, so the map stays cleared.
        int id = v.getId();
        if (id == R.id.my_location) {
            ifFrist = true;
            mBaiduMap.clear();
            mBaiduMap.setMyLocationEnabled(true);
        } else if (id == R.id.action_bar_right_clickable_textview) {
            // sendLocation runs before finish so the callback fires while the activity is still
            // alive.
            sendLocation();
            finish();
        }
    }

    private void sendLocation() {
        Intent data = new Intent();
        data.putExtra(LocationExtras.LATITUDE, latitude);
        data.putExtra(LocationExtras.LONGITUDE, longitude);
        // A null or empty address becomes the localized unknown-address string and is also written
        // back to the field.
        addressInfo = TextUtils.isEmpty(addressInfo) ? getString(R.string.location_address_unkown) : addressInfo;
        data.putExtra(LocationExtras.ADDRESS, addressInfo);
        data.putExtra(LocationExtras.ZOOM_LEVEL, LocationExtras.DEFAULT_ZOOM_LEVEL);
        data.putExtra(LocationExtras.IMG_URL, getStaticMapUrl());

        // The callback takes longitude before latitude; with no callback set, the send only closes
        // the activity.
        if (callback != null)
            callback.onSuccess(longitude, latitude, addressInfo);
    }

    /**
     * For example, latitude 22.5 and longitude 114.0 give STATIC_MAP_URL_1 + "22.5,114.0" +
     * STATIC_MAP_URL_2, using the default double-to-text form.
     */
    private String getStaticMapUrl() {
        StringBuilder urlSb = new StringBuilder();
        urlSb.append(LocationExtras.STATIC_MAP_URL_1);
        urlSb.append(latitude);
        urlSb.append(",");
        urlSb.append(longitude);
        urlSb.append(LocationExtras.STATIC_MAP_URL_2);
        return urlSb.toString();
    }

    @Override
    public void onLocationChanged(NimLocation location) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // 在activity执行onResume时必须调用mMapView. onResume ()
        if (mMapView != null) {
            mMapView.onResume();
        }
        // 启动定位
        if (locationManager != null) {
            // locationManager requests are started here and stopped in onPause, so they run only
            // while the activity is in the foreground.
            locationManager.request();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // 在activity执行onPause时必须调用mMapView. onPause ()
        if (mMapView != null) {
            mMapView.onPause();
        }
        // 停止定位
        if (locationManager != null) {
            locationManager.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The map layer is switched off and the geocoder destroyed before the map view, and the
        // client is stopped only if it was started, which never happens in view-only mode.
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mSearch != null) {
            mSearch.destroy();
        }

        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // After this the null checks in onResume and onPause skip the destroyed map view.
        mMapView = null;
        // 停止定位
        if (locationManager != null) {
            locationManager.stop();
        }
    }

    BaiduMap.OnPolylineClickListener listener = new BaiduMap.OnPolylineClickListener() {
        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }
    };

}
