/*
 * Hosts a Baidu map as a Weex component. createMapView builds the view, starts a location client
 * and wires the click listeners, and from then on the map reports to scripts by firing events. Map
 * and POI taps become onClickMap events. The first location fix after creation, and after each
 * onResume, becomes an onLocated event, gated by the shared isLocation flag. Scripts call
 * addAnnotation to replace every overlay with one marker and move the camera to it, and onDestroy
 * stops location updates and drops the MapView reference.
 */
package com.bribeno.coach.weex.extend.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.bribeno.coach.R;
import com.bribeno.coach.utils.ToastUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class BBMapView extends WXComponent<View> {
    public BBMapView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        // Only the exact string "0" turns off the initial centering; a missing attribute or any
        // other value leaves shouldLocat true. createMapView reads this flag later, when the host
        // view is built.
        if ("0".equals((String) basicComponentData.getAttrs().get("shouldLocat"))) {
            shouldLocat = false;
        }
    }

    private BBMapViewCallBack clickCallBack;

    @Override
    protected View initComponentHostView(Context context) {
        // Kept because createMapView inflates its layout with this context.
        this.context = context;
        return createMapView();
    }

    @Override
    public void updateAttrs(Map<String, Object> attrs) {
        super.updateAttrs(attrs);
    }

    private Context context;

    private MapView mapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;

    public boolean ifFrist = true;
    public boolean shouldLocat = true;
    public BDLocation curLocation;
    private View createMapView() {
        View view = LayoutInflater.from(context).inflate(R.layout.weex_mapview, null);
        mapView = (MapView) view.findViewById(R.id.mMapView);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mLocationClient = new LocationClient(context);
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
        BitmapDescriptor mCurrentMarker = null;
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker));
        // The options ask for a fix every second, so the listener below is called over and over;
        // isLocation lets only the first fix reach scripts.
        LocationClientOption option = createPotion();
        mLocationClient.setLocOption(option);
        LocationListener myLocationListener = new LocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        mLocationClient.start();


        // All three listeners are field initialisers, which run before any constructor body, so
        // they are non-null by the time the host view is built.
        mBaiduMap.setOnMapClickListener(mapcllickListener);
        mBaiduMap.setOnMarkerClickListener(markClick);
        mBaiduMap.setOnPolylineClickListener(listener);


        // Zoom 19 is applied at once without moving the target. When shouldLocat is true, the
        // camera then animates to a fixed coordinate at the same zoom.
        MapStatus mapStatus = new MapStatus.Builder()
                .zoom(19)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        if (shouldLocat) {
            LatLng cenpt = new LatLng(22.573888, 114.075260);
//定义地图状态
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(cenpt)
                    .zoom(19)
                    .build();
//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
//改变地图状态
            mBaiduMap.animateMapStatus(mMapStatusUpdate);

        }
        return view;
    }

    @JSMethod
    public void addAnnotation(Map<String, Object> ponit) {
        try {
            mBaiduMap.clear();
            Map<String, Object> location = (Map<String, Object>) ponit.get("location");
            Object locationx = location.get("latitude");
            Object locationy = location.get("longitude");
            // If either coordinate is missing, the marker falls back to (0, 0) rather than
            // failing.
            if (locationx != null && locationy != null) {
                double x = Double.parseDouble(location.get("latitude").toString());
                double y = Double.parseDouble(location.get("longitude").toString());
                LatLng lng = new LatLng(x, y);
                addOverlay(lng);
            } else {
                LatLng lng = new LatLng(0, 0);
                addOverlay(lng);
            }
        } catch (Exception e) {
            // A missing location entry or a non-numeric value throws and ends up here as an error
            // toast; String.valueOf turns a null message into the text "null".
            ToastUtils.error(String.valueOf(e.getMessage()));
        }

    }

    /**
     * Called once from createMapView. The 1000 ms span makes the client report repeatedly rather
     * than once, which is why the listener needs the isLocation gate.
     */
    public LocationClientOption createPotion() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span = 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位SDK所在的进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        // 5 * 60 * 1000 = 300000 ms, a five-minute Wi-Fi cache lifetime.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        //首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
        option.setIsNeedAddress(true);
        return option;
    }

    /**
     * Adds a marker without removing earlier ones, then animates to it at zoom 19; only
     * addAnnotation clears the map before calling this.
     */
    public void addOverlay(LatLng latLng) {
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_location);
//构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
//在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
        MapStatus mapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(19)
                .build();
//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
//改变地图状态
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Map taps go to scripts as onClickMap, with latitude and longitude as doubles. POI taps use
     * the same event name and add the POI name, so scripts can tell them apart by whether name is
     * present.
     */
    BaiduMap.OnMapClickListener mapcllickListener = new BaiduMap.OnMapClickListener() {

        /**
         * 地图单击事件回调函数
         * @param point 点击的地理坐标
         */
        @Override
        public void onMapClick(LatLng point) {

            Map<String, Object> params = new HashMap<>();
            Map<String, Object> params1 = new HashMap<>();
            params1.put("latitude", point.latitude);
            params1.put("longitude", point.longitude);
            params.put("location", params1);
            fireEvent("onClickMap", params);
        }

        /**
         * 地图内 Poi 单击事件回调函数
         * @param mapPoi 点击的 poi 信息
         */
        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> params1 = new HashMap<>();
            params1.put("latitude", mapPoi.getPosition().latitude);
            params1.put("longitude", mapPoi.getPosition().longitude);
            params.put("location", params1);
            params.put("name", mapPoi.getName());
            fireEvent("onClickMap", params);
            return true;
        }
    };


    /**
     * Marker and polyline taps produce no event; both listeners just return false.
     */
    BaiduMap.OnMarkerClickListener markClick = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            return false;
        }
    };

    BaiduMap.OnPolylineClickListener listener = new BaiduMap.OnPolylineClickListener() {
        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }
    };

    /**
     * Shared by the listener and onResume. False means the next fix will be reported; it is set
     * after a fix is reported and cleared again by onResume.
     */
    private boolean isLocation = false;
    public class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            bdLocation.getLatitude();
            // onDestroy nulls mapView, so fixes that arrive after destruction are ignored.
            if (bdLocation != null && mapView != null && isLocation == false) {
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> params1 = new HashMap<>();
                // Coordinates go out as strings built by new BigDecimal(double), which prints the
                // exact binary value. 22.5 becomes "22.5", but 0.1 prints as a long expansion.
                // onClickMap sends plain doubles instead.
                params1.put("latitude", new BigDecimal(bdLocation.getLatitude()).toPlainString());
                params1.put("longitude", new BigDecimal(bdLocation.getLongitude()).toPlainString());
                params.put("location", params1);
                fireEvent("onLocated", params);
                isLocation = true;
            }
        }
    }

    /**
     * Resetting isLocation lets the first fix after resuming fire onLocated again.
     */
    public void onResume() {
        mapView.onResume();
        isLocation = false;
    }

    public void onPause() {
        mapView.onPause();

    }

    /**
     * Location updates stop before the MapView is destroyed. Nulling mapView afterwards makes any
     * late listener call skip its work.
     */
    public void onDestroy() {
        mBaiduMap.setMyLocationEnabled(false);
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        mapView.onDestroy();
        mapView = null;
    }
}
