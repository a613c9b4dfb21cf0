/*
 * Drives the passenger trip map. It tracks the device location with an AMap location client, turns
 * map positions into pickup POIs by reverse geocoding, and redraws the map for each order state it
 * is given. Location fixes, camera moves and recommended pickup spots all end in
 * PoiCallback.onStartPoiChange. The ignoreCameraMove flag and a timestamp search id keep stale or
 * overridden results from reaching that callback. onServiceStateChanged chooses between a history
 * route overlay, plain start/end markers and a route manager. During state 203 with service type 5
 * or more, it polls the order record every 5 seconds to place a car marker. createView must run
 * first because it sets the context and widget that the other methods use, and onDestroy releases
 * what it set up.
 */
package com.amap.tripmodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.route.DriveStep;
import com.amap.pickupspot.RecommendSpotInfo;
import com.amap.poisearch.searchmodule.PoiSearchHelper;
import com.fendabex.commonutil.ScreenUtils;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.Callback;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.net.ResultCode;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.bean.EventAddressPoint;
import com.fendabex.passengercab.bean.EventChangeMap;
import com.fendabex.passengercab.bean.EventDisAndTime;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;
import com.fendabex.passengercab.net.bean.PointInfo;
import com.fendabex.passengercab.net.request.OrderDetailRequest;
import com.fendabex.passengercab.utils.CityModel;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.LocationUtils;
import com.fendabex.passengercab.utils.LogUtils;
import com.fendabex.passengercab.utils.UserPreferences;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * TripModule
 */
public class TripHostModuleDelegate implements ITripHostModule.IDelegate {

    /**
     * Subscription of the 5-second poll timer currently pending; stopTimer disposes it.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * Last order record seen by onServiceStateChanged, kept when a later event carries no data.
     */
    private OrderRecordResponse orderRecord;
    /**
     * State string of the last event that cleared the map, used to skip repeated redraws for
     * states other than 202, 203 and 204.
     */
    private String lastState;
    /**
     * True while the car marker is being driven by polling; it makes location fixes skip the
     * pickup POI logic and lets pullMessage place markers.
     */
    private boolean tripStarted = false;
    private AMapLocationClient locationClient;
    /**
     * Latest accepted fix. It is replaced only when latitude or longitude moves by
     * locationThreshold or more, and geocoding results may write address fields back into it.
     */
    private AMapLocation currentLocation;
    private Context context;
    private ITripHostModule.PoiCallback poiCallback;
    private ITripHostModule.TripHostView widget;
    /**
     * Created by showTripMarkers and released through a() in several state branches, in
     * showLocateResult and in onDestroy; null whenever no such manager is on the map.
     */
    private com.amap.sctx.b_2 routeManager;
    /**
     * City model read once in createView; updateCityCode only saves a new one while this and its
     * adcode are non-null.
     */
    private CityModel cityModel;
    private Marker carMarker;
    private SensorEventHelper sensorHelper;
    /**
     * Last event passed to onServiceStateChanged; routeCallback parses its state, so that method
     * must run before the route manager reports progress.
     */
    private EventChangeMap changeEvent;
    /**
     * Restarts location whenever a connectivity broadcast reports a connected network, so a fix
     * lost while offline is retried when the link returns.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager connectMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo active_info = connectMgr.getActiveNetworkInfo();
                if (active_info != null && active_info.isConnected()) {
                    // Both network-type branches only log and share the restart logic below.
                    if (active_info.getType() == ConnectivityManager.TYPE_WIFI) {
                        String name = "";
                        LogUtils.log(name);
                    } else if (active_info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        String name = "";
                        LogUtils.log(name);
                    }
                    // Without a client, startLocation builds one with a listener. Otherwise the
                    // existing client gets a fresh option with only the address and sensor flags
                    // set, so the high-accuracy mode set in startLocation is not repeated here.
                    if (null == locationClient) {
                        LogUtils.log("startLocatonWork ");
                        startLocation();
                    } else {
                        LogUtils.log("mLocationClient.startLocation ");
                        AMapLocationClientOption option = new AMapLocationClientOption();
                        option.setNeedAddress(true);
                        option.setSensorEnable(true);
                        locationClient.setLocationOption(option);
                        locationClient.startLocation();
                    }
                }
            }
        }
    };

    /**
     * Set when a recommended pickup spot is chosen, so the next camera change skips geocoding and
     * the next geocoding result does not overwrite that spot; both consumers reset it to false.
     */
    private boolean ignoreCameraMove = false;
    /**
     * Coordinate change, in degrees, a new fix needs on either axis to count. For example, 39.9000
     * to 39.9005 differs by 0.0005 and is ignored, while 39.9000 to 39.9012 is accepted.
     */
    private double locationThreshold = 0.001;
    /**
     * Ensures only one 2-second timer for registering the camera listener is scheduled; the 203
     * and 204 branches reset it so a later fix schedules it again.
     */
    private boolean cameraListenerScheduled = false;
    /**
     * Timestamp of the most recent reverse geocode request; callbacks with a smaller id are stale
     * and are discarded.
     */
    private long searchId = 0L;

    /**
     * 逆地理编码
     */
    private void doGeoSearch(Context context, final double latitude, final double longitude,final boolean updateLocation) {
        LogUtils.logError("", "doGeoSearch:lat" + latitude + ",lng:" + longitude);
        LogUtils.logError("TEST001", "");
        // The request time serves as the search id. Two searches started in the same millisecond
        // share an id, and both results pass the staleness check below.
        long currentSearchId = System.currentTimeMillis();
        this.searchId = currentSearchId;
        PoiSearchHelper.reverseGeocode(context, latitude, longitude, currentSearchId, new PoiSearchHelper.SearchCallback() {
            @Override
            public void onSearchItem(PoiItem poi, int errorCode, long searchId, String cityCode) {
                // Results from searches older than the latest one are dropped, so a slow answer
                // cannot replace a newer pickup point.
                if (searchId < TripHostModuleDelegate.this.searchId) {
                    //早于原有搜索结果
                    LogUtils.logError("", "searchId < mSearchId return");
                    return;
                }
                // No POI found: an address event without a point is posted so listeners leave
                // their loading state.
                if (poi == null) {
                    LogUtils.logError("", "onPoiItemSearched var1 is null");
                    EventBus.getDefault().post(new EventAddressPoint(0, null, ""));
                    return;
                }
                LogUtils.logError("", "CityCode:" + cityCode);
                // Fills a missing POI city code from the one the search callback supplies.
                if (TextUtils.isEmpty(poi.getCityCode())) {
                    poi.setCityCode(cityCode);
                }
                if(updateLocation) {
                    if (!TextUtils.isEmpty(poi.getAdCode())) {
                        currentLocation.setAdCode(poi.getAdCode());
                    }
                    currentLocation.setPoiName(poi.getTitle());
                    if (!TextUtils.isEmpty(poi.getCityCode())) {
                        currentLocation.setCityCode(poi.getCityCode());
                    }
                    // The address field receives the province name, not a street address.
                    currentLocation.setAddress(poi.getProvinceName());
                    LogUtils.logError("TEST001","doGeoSearch mCurrLoc设置 Address:"+currentLocation.getAddress()+""+currentLocation.getPoiName());
                    LogUtils.logError("TEST001", "");
                    widget.onStartLocChanged(
                            new LatLng(
                                    poi.getLatLonPoint().getLatitude(),
                                    poi.getLatLonPoint().getLongitude()));
                }
                updateCityCode(currentLocation);
                // A recommended spot chosen while this search ran wins: the flag is consumed and
                // the geocoded POI is not published.
                if (ignoreCameraMove) {
                    LogUtils.logError("TEST001", "不需要更新POI信息，使用吸附点");
                    ignoreCameraMove = false;
                } else {
                    poiCallback.onStartPoiChange(poi);
                }
                // Runs for every result that got past the stale and null checks, whether or not
                // the POI was published.
                widget.ignoreCameraMoveOnce();
            }

            @Override
            public void onSearchResult(PoiResult poiResult, int errorCode, long searchID) {

            }
        });
    }

    /**
     * Saves the city model found for the location's city code, but only when the location, its
     * city code, the cached cityModel and that model's adcode are all non-null.
     */
    private void updateCityCode(AMapLocation location) {
       if (location != null && location.getCityCode() != null
               && cityModel != null && cityModel.getAdcode() != null) {
           LocationUtils.saveCityModel(
                   LocationUtils.findCityModel(context, location.getCityCode()));
       }
    }

    /**
     * Centres the camera and clears the map before adding the car icon centred on the point, so
     * each call leaves exactly one car marker.
     */
    private void addCarMarker(LatLng latLng){
        LogUtils.log("addCarMarker latlng:" + latLng);
        changeCameraPos(latLng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car));
        markerOptions.anchor(0.5f,0.5f);
        markerOptions.position(latLng);
        // Assumes the widget is a TripHostModuleWidget, as createView creates it.
        HostMapWidget mapWidget = ((TripHostModuleWidget) widget).getHostMapWidget();
        mapWidget.clearMap();
        LogUtils.log("");

        carMarker = mapWidget.getMap().addMarker(markerOptions);
    }

    /**
     * Fetches the stored order's record and, while a trip is running, moves the car marker to the
     * last driving point. The timer calls it every 5 seconds.
     */
    private void pullMessage() {
        LogUtils.logError("TEST001","pullMessage");
        requestOrderRecord(UserPreferences.getInstance().getOrderId(), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The response can arrive after the trip has ended, so tripStarted is checked
                // again when it arrives.
                if(tripStarted) {
                    LogUtils.logError("TEST001","pullMessage onSuccess");
                    OrderRecordResponse recordResp = (OrderRecordResponse) result;

                    recordResp.getOrderInfo().getDetailStatus();

                    List<PointInfo> points = recordResp.getDrivingPoints().getPoints();

                    // An empty or null point list leaves the current marker untouched.
                    if (points != null && !points.isEmpty()) {
                        PointInfo point = points.get(points.size() - 1);

                        addCarMarker(new LatLng(point.getLatitude(), point.getLongitude()));
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                LogUtils.log(message);
            }
        });
    }


    /**
     * Builds the widget on the first call only, but registers the network receiver and the
     * recommended-spot listener on every call. The returned widget must be a View because it is
     * cast to one.
     */
    public View createView(final Context context) {
        this.context = context;
        if (this.widget == null) {
            widget = new TripHostModuleWidget(context);
            widget.bindDelegate(this);
            this.cityModel = LocationUtils.getCityModel(this.context);
        }


        // Only CONNECTIVITY_ACTION is handled by the receiver; the two Wi-Fi actions reach it but
        // fall through.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        this.context.registerReceiver(networkReceiver, filter);

        HostMapWidget mapWidget = ((TripHostModuleWidget) widget).getHostMapWidget();
        if (mapWidget != null) {
            mapWidget.setRecommendSpotListener(new HostMapWidget.RecommendSpotListener() {
                @Override
                public void onRecommendSpotChanged(RecommendSpotInfo recommendSpotInfo) {
                    // Marks the spot as chosen by the user so the camera move it causes and any
                    // pending geocode result do not replace it.
                    ignoreCameraMove = true;
                    PoiItem poiItem = new PoiItem(recommendSpotInfo.getTitle(),
                            new LatLonPoint(recommendSpotInfo.getLocation().latitude,recommendSpotInfo.getLocation().longitude),
                            recommendSpotInfo.getTitle(), recommendSpotInfo.getTitle());

                    // Ad and city codes come first from the current fix, then from the stored user
                    // preferences when the fix lacks them. This call requires currentLocation to
                    // be set before a spot is chosen.
                    if(!TextUtils.isEmpty(currentLocation.getAdCode())){
                        poiItem.setAdCode(currentLocation.getAdCode());
                    }
                    if (!TextUtils.isEmpty(currentLocation.getCityCode())){
                        poiItem.setCityCode(currentLocation.getCityCode());
                    }

                    if(TextUtils.isEmpty(poiItem.getAdCode())){
                        poiItem.setAdCode(UserPreferences.getInstance().getCurrentAdCode());
                        LogUtils.logError("TEST001","onRecommendSpotChanged adCode:" + poiItem.getAdCode());
                    }

                    if(TextUtils.isEmpty(poiItem.getCityCode())){
                        poiItem.setCityCode(UserPreferences.getInstance().getCurrentCityCode());
                        LogUtils.logError("TEST001","onRecommendSpotChanged cityCode:" + poiItem.getCityCode());
                    }
                    poiCallback.onStartPoiChange(poiItem);

                }
            });
        }
        return (View) this.widget;
    }


    @Override
    public void onReLocate() {
        if (currentLocation != null) {
            if (TextUtils.isEmpty(currentLocation.getPoiName())) {
                LogUtils.logError("TEST001","");
                doGeoSearch(context, currentLocation.getLatitude(),
                        currentLocation.getLongitude(), false);
            } else {
                // The current time serves as the POI id, so every relocate produces a new id.
                PoiItem item = new PoiItem(System.currentTimeMillis() + "",
                        new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude()),
                        currentLocation.getPoiName(), currentLocation.getAddress());
                item.setCityCode(currentLocation.getCityCode());
                LogUtils.logError("TEST001", "onStartPoiChange poiItem:"
                        + item.getTitle() + ",lat:" + item.getLatLonPoint().getLatitude() + ",lng:" + item.getLatLonPoint().getLongitude());
                poiCallback.onStartPoiChange(item);
                updateCityCode(currentLocation);
            }
            widget.onLocationChanged(currentLocation);
            // Registers the map's camera listener 2 seconds later, on the Timer's own thread, and
            // only once until a state change resets the flag, so the camera move made by
            // relocating is not treated as a drag.
            if (!cameraListenerScheduled) {
                cameraListenerScheduled = true;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ((TripHostModuleWidget) widget).getHostMapWidget().RegisterCameraChangeListener();
                    }
                }, 2000);//2秒后启用地图拖动监听
            }
        } else if(locationClient != null){
            locationClient.startLocation();
        }
        LogUtils.logError("", "onReLocate");
    }

    /**
     * View.VISIBLE shows the screen marker; any other value hides it, while the widget receives
     * the raw value.
     */
    public void setScMarkerVisible(int visible) {
        widget.setSCMarkerVisible(visible);
        HostMapWidget mapWidget = ((TripHostModuleWidget) widget).getHostMapWidget();
        if(mapWidget != null && mapWidget.getScreenMarker() != null){
            mapWidget.getScreenMarker().setVisible(visible == View.VISIBLE);
        }
    }

    /**
     * Requires createView to have run, because widget is created there.
     */
    public void onCreate(Bundle savedInstanceState) {
        widget.onCreate(savedInstanceState);
    }

    @Override
    public void onCameraChange(LatLng target) {
        LogUtils.log("onCameraChange hasFocus:" + ignoreCameraMove);
        if (!ignoreCameraMove) {
            EventBus.getDefault().post(new EventAddressPoint(0, null, "正在获取上车地点"));
            LogUtils.logError("", "setStartLocation 3 ");
            doGeoSearch(context, target.latitude, target.longitude, false);
        }
        ignoreCameraMove = false;
    }


    /**
     * Hide trip elements.
     *
     * @param startPoi Trip start point.
     */
    public void showLocateResult(PoiItem startPoi) {
        LogUtils.logError("TEST001","showLocateRes");
        tripStarted = false;
        widget.showLocateRes();
        widget.setSCMarkerVisible(View.VISIBLE);
        if (startPoi != null) {
             ((TripHostModuleWidget) widget).getHostMapWidget().setChosePoiPos(true);
            moveMapCamera(CommonUtils.toLatLng(startPoi.getLatLonPoint()));
        } else {
            onReLocate();
            // The map is cleared only when a route manager exists; the inner null check repeats
            // the outer one.
            if(routeManager != null){
                ((TripHostModuleWidget) widget).getHostMapWidget().clearMap();
                LogUtils.log("");
                if (routeManager != null) {
                    routeManager.a();
                    routeManager = null;
                }
            }
        }
        if (routeOverlay != null) {
            routeOverlay.c();
            routeOverlay = null;
        } else {
            LogUtils.log("mDrivingRouteOverlay is null");
        }
    }

    /**
     * 需要展示用户起点和目标点
     */
    public void showPoiResult(PoiItem startPoi, PoiItem destPoi) {
        widget.showPoiRes(startPoi, destPoi);
    }

    public void setPoiCallback(ITripHostModule.PoiCallback poiCallback) {
        this.poiCallback = poiCallback;
    }

    /**
     * Redraws the map for an order state. The branch taken depends on the state string, whether a
     * route manager already exists, the order status and the service type. Types 5 and 6 are
     * chartered trips, per the inline comment.
     */
    public void onServiceStateChanged(EventChangeMap event, int serviceType) {
        HostMapWidget hostMapWidget = ((TripHostModuleWidget) widget).getHostMapWidget();
        hostMapWidget.setScreenMarkerIsVisible(false);
        changeEvent = event;
        String state = event.getState();
        LogUtils.log("serviceState:" + serviceType + ",state:" + state);
        // For states other than 202, 203 and 204, a repeat of the last state returns before
        // anything is redrawn; a new state is recorded and clears the map. These three states
        // always continue.
        if (!TextUtils.equals(state, "202") &&
                !TextUtils.equals(state, "203") &&
                !TextUtils.equals(state, "204")) {
            if(TextUtils.equals(lastState,state)){
                LogUtils.log("状态相同，不清空地图");
                return;
            }
            lastState = state;
            hostMapWidget.clearMap();
            LogUtils.log("");
        }
        // An event with no data keeps the previous record, so the rest of the method needs at
        // least one earlier event that carried data.
        if (event.getData() != null || orderRecord == null) {
            orderRecord = event.getData();
        }
        //根据服务状态展示不同的界面
        if (TextUtils.equals(state, "501") || TextUtils.equals(state, "502") ||
                TextUtils.equals(state, "301") || TextUtils.equals(state, "302") ||
                TextUtils.equals(state, "101") || TextUtils.equals(state, "102") ||
                TextUtils.equals(state, "103")) {


            // For service type 5 and above with a running sensor helper, the car marker and map
            // are cleared before the history route is drawn; the helper itself is kept.
            if (serviceType >= 5 && null != sensorHelper) {
                LogUtils.log("");
                sensorHelper.unRegisterSensorListener();
                tripStarted = false;
                if (carMarker != null) {
                    carMarker.setVisible(false);
                    carMarker.remove();
                    carMarker = null;
                }
                hostMapWidget.clearMap();
                LogUtils.log("");
            }
            drawHistoryRoute(orderRecord);
            return;
        }

        // A new route manager is built only when none exists, so repeated events reuse the one
        // already on the map.
        if (null == routeManager) {
            // Order status 2 or lower outside states 201 to 203 shows only markers. Type 5 and
            // above gets a start marker alone; other types get start and end. A coordinate that
            // fails to parse stays 0.0, and a value parsed before the failure is kept.
            if (orderRecord.getOrderInfo().getOrderStatus() <= 2
                    && !TextUtils.equals(state, "201") &&
                    !TextUtils.equals(state, "202") &&
                    !TextUtils.equals(state, "203")) {
                //订单未到达, 绘制起点终点、不绘制行驶路线
                if(serviceType >= 5){
                    double startLat = 0.00;
                    double startLng = 0.00;
                    try{
                        startLat = Double.parseDouble(orderRecord.getOrderInfo().getStartLatitude());
                        startLng = Double.parseDouble(orderRecord.getOrderInfo().getStartLongitude());
                    } catch (Exception e){
                    }
                    showPoiResult(new PoiItem(System.currentTimeMillis() + "",
                            new LatLonPoint(startLat,startLng),
                            orderRecord.getOrderInfo().getStartAddress(),
                            orderRecord.getOrderInfo().getStartAddress()), null);
                } else {
                    double startLat = 0.00;
                    double startLng = 0.00;
                    double endLat = 0.00;
                    double endLng = 0.00;
                    try{
                        startLat = Double.parseDouble(orderRecord.getOrderInfo().getStartLatitude());
                        startLng = Double.parseDouble(orderRecord.getOrderInfo().getStartLongitude());
                        endLat = Double.parseDouble(orderRecord.getOrderInfo().getEndLatitude());
                        endLng = Double.parseDouble(orderRecord.getOrderInfo().getEndLongitude());
                    } catch (Exception e){

                    }
                    showPoiResult(new PoiItem(System.currentTimeMillis() + "",
                                    new LatLonPoint(startLat,startLng),
                                    orderRecord.getOrderInfo().getStartAddress(),
                                    orderRecord.getOrderInfo().getStartAddress()),
                            new PoiItem(System.currentTimeMillis() + "",
                                    new LatLonPoint(endLat,endLng),
                                    orderRecord.getOrderInfo().getEndAddress(),
                                    orderRecord.getOrderInfo().getEndAddress()));
                }
            } else {
                LatLng startLoc;
                LatLng destLoc;
                // Type 5 and above uses the start as the destination too, which makes
                // showTripMarkers reuse one icon for both ends.
                if(serviceType >= 5){
                    startLoc = new LatLng(Double.valueOf(orderRecord.getOrderInfo().getStartLatitude()),
                            Double.valueOf(orderRecord.getOrderInfo().getStartLongitude()));
                    destLoc = startLoc;
                } else {
                    startLoc = new LatLng(Double.valueOf(orderRecord.getOrderInfo().getStartLatitude()),
                            Double.valueOf(orderRecord.getOrderInfo().getStartLongitude()));
                    destLoc = new LatLng(Double.valueOf(orderRecord.getOrderInfo().getEndLatitude()),
                            Double.valueOf(orderRecord.getOrderInfo().getEndLongitude()));
                }
                // For chartered types, state 203 creates no route manager, so the 203 branch below
                // must not touch it for those types.
                if (serviceType == 5 || serviceType == 6) {
                    //包车
                    if (TextUtils.equals(state, "203")) {
                        LogUtils.log("当前属于包车行程中，不需要创建司乘同显");
                    } else {
                        showTripMarkers(event.getOrderId(), startLoc, destLoc);
                    }
                } else {
                    showTripMarkers(event.getOrderId(), startLoc, destLoc);
                }
            }
        }


        // States 201, 202 and, for types below 5, 203 call a() with 1, 2 and 3 on the route
        // manager. They rely on the block above having created it.
        if (TextUtils.equals(state, "201")) {
            //司机接单
            //展示路线规划信息
            routeManager.a(1);
            LogUtils.log("");
        } else if (TextUtils.equals(state, "202")) {
            //司机已到达
            //展示路线规划信息
            routeManager.a(2);
            LogUtils.log("");
        } else if (TextUtils.equals(state, "203")) {
            // 行程中
            //展示相应的司乘同显页面
            if (serviceType >= 5) {
                // Runs once per sensor helper. It starts polling and releases the route manager.
                // The map and screen marker are cleared so only the polled car marker remains.
                if (null == sensorHelper) {
                    sensorHelper = new SensorEventHelper(context);
                    sensorHelper.registerSensorListener();
                    tripStarted = true;
                    // stopTimer clears pullEnabled when a subscription exists, so the flag is set
                    // again after it and before startTimer; in the other order, no polling would
                    // start.
                    stopTimer();
                    pullEnabled = true;
                    LogUtils.logError("TEST001", "startTimer");
                    startTimer();
                    LogUtils.logError("TEST001", "");
                    hostMapWidget.clearMap();
                    LogUtils.log("");
                    hostMapWidget.setScreenMarkerIsVisible(false);
                    if (null != routeManager) {
                        routeManager.a(4);
                    }
                    LogUtils.log("订单完成状态");
                    cameraListenerScheduled = false;
                    if (routeManager != null) {
                        routeManager.a();
                        routeManager = null;
                    }
                }
            } else {
                LogUtils.logError("TEST001", "");
                routeManager.a(3);
                LogUtils.log("");
            }
        } else if (TextUtils.equals(state, "204")) {
            cameraListenerScheduled = false;
            if(!tripStarted) {
                if (null != routeManager) {
                    routeManager.a(4);
                }
                LogUtils.log("订单完成状态");

                if (null != routeManager) {
                    routeManager.a();
                    routeManager = null;
                }
            }
            //删除订单的路线规划信息
            if (serviceType >= 5) {
                if (null != sensorHelper) {
                    sensorHelper.unRegisterSensorListener();
                    sensorHelper = null;
                    tripStarted = false;
                    if (carMarker != null) {
                        carMarker.setVisible(false);
                        carMarker.remove();
                        carMarker = null;
                    }
                    LogUtils.logError("TEST001", "");
                }
            }

            hostMapWidget.clearMap();
            LogUtils.log("");
        }

    }

    /**
     * Overlay built by drawHistoryRoute; while non-null, location fixes leave the map alone. It is
     * released in showLocateResult and onDestroy.
     */
    private com.amap.overlay.a_2 routeOverlay;

    /**
     * 展示历史行驶路线
     */
    public void drawHistoryRoute(OrderRecordResponse orderRecord) {
        LogUtils.log("drawHistoryRoute");
        LatLonPoint startPoint = new LatLonPoint(Double.parseDouble(orderRecord.getOrderInfo().getStartLatitude()),
                Double.parseDouble(orderRecord.getOrderInfo().getStartLongitude()));
        LatLonPoint endPoint = new LatLonPoint(Double.parseDouble(orderRecord.getOrderInfo().getEndLatitude()),
                Double.parseDouble(orderRecord.getOrderInfo().getEndLongitude()));
        AMap aMap = ((TripHostModuleWidget) widget).getHostMapWidget().getMap();
        List<PointInfo> pointInfos = orderRecord.getDrivingPoints().getPoints();

        PoiItem start = new PoiItem(System.currentTimeMillis() + "",
                startPoint,
                orderRecord.getOrderInfo().getStartAddress(),
                orderRecord.getOrderInfo().getStartAddress());
        PoiItem end = new PoiItem(System.currentTimeMillis() + "",
                endPoint,
                orderRecord.getOrderInfo().getEndAddress(),
                orderRecord.getOrderInfo().getEndAddress());
        // For service type "5" or "6" with order status 1 through 5, the end marker is left out,
        // so only the start is shown.
        if ((TextUtils.equals(orderRecord.getOrderInfo().getServiceType(), "5")
                || TextUtils.equals(orderRecord.getOrderInfo().getServiceType(), "6"))
                &&(orderRecord.getOrderInfo().getOrderStatus() == 1
                    || orderRecord.getOrderInfo().getOrderStatus() == 2
                    || orderRecord.getOrderInfo().getOrderStatus() == 3
                    || orderRecord.getOrderInfo().getOrderStatus() == 4
                    || orderRecord.getOrderInfo().getOrderStatus() == 5)) {
            end = null;
        }
        showPoiResult(start,end);

        routeOverlay = new com.amap.overlay.a_2(context, aMap, startPoint, endPoint,
                orderRecord.getOrderInfo().getStartAddress(),
                orderRecord.getOrderInfo().getEndAddress());
        routeOverlay.b(false);
        routeOverlay.a(false);
        routeOverlay.c();
        // The path is attached only when there are more than 10 points. With exactly 10, the
        // overlay is shown without a polyline.
        if (pointInfos != null && pointInfos.size() > 10) {
            List<LatLonPoint> points = new ArrayList<>();
            for (Iterator<PointInfo> iterator = pointInfos.iterator(); iterator.hasNext(); ) {
                PointInfo pointInfo = iterator.next();
                points.add(new LatLonPoint(pointInfo.getLatitude(), pointInfo.getLongitude()));
            }

            DriveStep routeData = new DriveStep();
            routeData.setPolyline(points);
            routeOverlay.a(routeData);
        }
        routeOverlay.d();
    }


    /**
     * Passes the tip text to the map widget's bubble.
     */
    public void showBubble(String tip) {
        ((TripHostModuleWidget) widget).getHostMapWidget().showBubbleText(tip);
    }


    /**
     * Clears the map and builds a new route manager for the order, with start, end and car icons
     * and fixed padding values. Its progress goes to routeCallback, and it replaces any manager
     * held before.
     */
    public void showTripMarkers(String order, LatLng startPos, LatLng endPos) {
        HostMapWidget hostMapWidget = ((TripHostModuleWidget) widget).getHostMapWidget();
        hostMapWidget.clearMap();
        LogUtils.log("");
        int width = (int) context.getResources().getDimension(R.dimen.start_loc_marker_w);
        int height = (int) context.getResources().getDimension(R.dimen.start_loc_marker_h);
        BitmapDescriptor startBitmap = null;
        BitmapDescriptor endBitmap = null;
        // Equal start and end positions share the start icon, so one bitmap is built instead of
        // two.
        if (startPos.equals(endPos)) {
            startBitmap = CommonUtils.createScaledBitmapDescriptor(R.mipmap.start_marker_icon, width, height);
            endBitmap = startBitmap;
        } else {
            startBitmap = CommonUtils.createScaledBitmapDescriptor(R.mipmap.start_marker_icon, width, height);
            endBitmap = CommonUtils.createScaledBitmapDescriptor(R.mipmap.dest_marker_icon, width, height);
        }

        //开始、结束图标加载、自定义图标加载
        com.amap.sctx.c_2 strategy = new com.amap.sctx.c_2()
                .a(startBitmap) // 设置起点图标
                .b(endBitmap) //设置终点图标
                .c(BitmapDescriptorFactory.fromResource(R.drawable.icon_car)) //设置车标资源
                .a(new AMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        return null;
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        return null;
                    }
                }) //设置信息窗口
                .a(ScreenUtils.dpToPx(50.0F), ScreenUtils.dpToPx(120.0F)
                        , ScreenUtils.dpToPx(100.0F), 800);

        routeManager = new com.amap.sctx.b_2(context, hostMapWidget.getMap(), strategy);
        routeManager.a(false);
        routeManager.b(true);

        routeManager.a(routeCallback);
        routeManager.b(3000);
        LogUtils.log("" + order + ",startPosition:" + startPos.toString() + "，endPosition：" + endPos.toString());
        com.amap.sctx.a_2
                config = new com.amap.sctx.a_2(0, order);
        // A failing start is only printed. The manager stays assigned, so later state branches
        // still call it.
        try {
            routeManager.a(config, startPos, endPos);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives progress from the route manager and posts it as an EventDisAndTime carrying the
     * current state number.
     */
    com.amap.sctx.b_2.b_3 routeCallback
            = new com.amap.sctx.b_2.b_3() {
        @Override
        public void a(int status, float passedTimeRatio,
                                    long nextStationIndex, float passedDisRatio,
                                    long passedTime) {
            LogUtils.log("onRouteStatusChange post EventDisAndTime");

            // The distance value is divided by 1000 and formatted to one decimal, so 2500 gives
            // "2.5". The time value is divided by 60 with truncation, so 150 gives 2. The state
            // string must be numeric, or parseInt throws.
            EventBus.getDefault().post(new EventDisAndTime(
                    Integer.parseInt(changeEvent.getState()),
                    new DecimalFormat("0.0").format(passedDisRatio / 1000),
                    (int) (passedTime / 60))
            );
        }

        @Override
        public void a(int errorCode, String errorDescribe) {
            LogUtils.log("PassengerRouteCallback onError " + "errorcode:" + errorCode + ",message:" + errorDescribe);
        }

        @Override
        public void a(LatLng latLng) {
            LogUtils.log(">>>>>latLng latLng latLng>>>>>>>>>>>:"+latLng + ",message:" + latLng);
        }
    };

    /**
     * Reports success only when the transport result is SUCCESS, the response is non-null and its
     * code is 0. A non-zero code reports the server's message, and a transport failure reports the
     * result's message.
     */
    public void requestOrderRecord(String orderId, final ResultCallback<OrderRecordResponse> callback) {
        RequestLauncher.launch(new OrderDetailRequest(orderId, new Callback<OrderRecordResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, OrderRecordResponse response, RequestResult result) {
                if ((result.getResultCode() == ResultCode.SUCCESS) && null != response) {
                    if (response.getCode() == 0) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.getMessage());
                    }
                } else {
                    callback.onFailure(result.getMessage());
                }
            }
        }));
    }

    /**
     * Creates a new client each call, sets high-accuracy mode with address and sensor data, and
     * stops before starting so the new option takes effect.
     */
    public void startLocation() {
        locationClient = new AMapLocationClient(context);
        LogUtils.logError("", "startLocatonWork");
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Error code 0 is a successful fix; any other code clears the widget's location
                // and posts an address event without a point.
                if (location.getErrorCode() == 0) {
                    // Fixes that move less than locationThreshold on both axes are ignored
                    // entirely, including the map updates below.
                    if (currentLocation == null || Math.abs(currentLocation.getLatitude() - location.getLatitude()) >= locationThreshold
                            || Math.abs(currentLocation.getLongitude() - location.getLongitude()) >= locationThreshold) {
                        LogUtils.logError("TEST001", "mCurrLoc set:" + location.getLatitude() + "," + location.getLongitude());
                        // The fix is stored before the checks below, so even a fix that returns
                        // early becomes the base for relocating and for later threshold checks.
                        currentLocation = location;
                        // While the route manager's c() returns 1, 2 or 3, a history overlay is
                        // shown, or a polled trip runs, the fix does not change the pickup point
                        // or the camera.
                        if (routeManager != null &&
                                (routeManager.c() == 1
                                        || routeManager.c() == 2
                                        || routeManager.c() == 3)) {
                            LogUtils.logError("", "当前司乘同显，不需要处理地图刷新");
                            return;//正在跑订单
                        }

                        if (routeOverlay != null) {
                            LogUtils.logError("", "当前显示历史轨迹，不需要处理地图刷新");
                            return;
                        }
                        if (tripStarted) {
                            if (sensorHelper != null) {
                                sensorHelper.setCurrentMarker(carMarker);
                            }
                            LogUtils.logError("", "当前包车，不需要处理地图刷新");
                            return;
                        }
                        PoiItem item = new PoiItem(System.currentTimeMillis() + "", new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude()),
                                currentLocation.getPoiName(), currentLocation.getAddress());
                        item.setCityCode(currentLocation.getCityCode());
                        item.setAdCode(currentLocation.getAdCode());
                        // A fix without a POI name is reverse geocoded and writes its results back
                        // into currentLocation; otherwise it is published directly.
                        if (TextUtils.isEmpty(currentLocation.getPoiName())) {
                            doGeoSearch(context, currentLocation.getLatitude(),
                                    currentLocation.getLongitude(), true);
                        } else {
                            updateCityCode(location);
                            poiCallback.onStartPoiChange(item);
                        }

                        LogUtils.logError("", routeManager == null ? "passengerRouteManager is null" : "passengerRouteManager orderState:" + routeManager.c());
                        LogUtils.logError("", "设置开始地点：" + currentLocation.getPoiName()
                                + ",address:" + currentLocation.getAddress() + ",CityCode:" + currentLocation.getCityCode()
                                + ",City:" + currentLocation.getCity());
                        widget.onLocationChanged(currentLocation);
                        // Same one-time delayed camera listener registration as in onReLocate.
                        if (!cameraListenerScheduled) {
                            cameraListenerScheduled = true;
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    ((TripHostModuleWidget) widget).getHostMapWidget().RegisterCameraChangeListener();
                                }
                            }, 2000);//2秒后启用地图拖动监听
                        }
                    }
                } else {
                    widget.onLocationChanged(null);
                    LogUtils.logError("", "1 onLocationChanged ErrorCode:" + location.getErrorCode() + ", ErrorInfo:"
                            + location.getErrorInfo());
                    EventBus.getDefault().post(new EventAddressPoint(0, null, ""));
                }
            }
        });
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setSensorEnable(true);
        locationClient.setLocationOption(option);

        locationClient.stopLocation();
        locationClient.startLocation();
    }

    /**
     * Passes the target to the widget's setMapCameraPos; changeCameraPos below uses
     * changeMapCameraPos instead.
     */
    public void moveMapCamera(LatLng position) {
        widget.setMapCameraPos(position);
    }

    /**
     * Re-registers sensors only for a helper that still exists.
     */
    public void onResume() {
        if (sensorHelper != null) {
            sensorHelper.registerSensorListener();
        }
        widget.onResume();

    }

    public void changeCameraPos(LatLng position) {
        widget.changeMapCameraPos(position);
    }

    /**
     * Drops the sensor helper entirely, so the next 203 event for type 5 and above creates a new
     * one and restarts polling.
     */
    public void onPause() {
        if (sensorHelper != null) {
            sensorHelper.unRegisterSensorListener();
            sensorHelper.setCurrentMarker(null);
            sensorHelper = null;
        }
        widget.onPause();
    }

    /**
     * Requires createView to have run, since it unregisters the receiver registered there.
     * Stopping the timer and clearing lastState let a later redraw start without a remembered
     * state.
     */
    public void onDestroy() {
        LogUtils.logError("TEST001", "TripHostModuleDelegate onDestroy");
        currentLocation = null;
        if (null != locationClient) {
            locationClient.onDestroy();
        }
        if (widget != null) {
            widget.onDestroy();
        }
        if (routeManager != null) {
            routeManager.a();
            routeManager = null;
        }
        if (routeOverlay != null) {
            routeOverlay.c();
            routeOverlay = null;
        }
        context.unregisterReceiver(networkReceiver);
        stopTimer();
        tripStarted = false;
        lastState = "";
    }

    int counter = 0;
    /**
     * Schedules one pull 5 seconds out. onComplete schedules the next one while pullEnabled holds,
     * which gives a 5-second polling chain. Results are delivered on the main thread.
     */
    public void startTimer() {
        if(pullEnabled) {
            Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(Long value) {
                            //发起网络请求
                            pullMessage();

                            LogUtils.log("onNext pullMessage");
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            // A disposed subscription does not reach onComplete, so stopTimer ends
                            // the chain as well as clearing the flag.
                            if (pullEnabled) {
                                startTimer();
                            } else {
                                stopTimer();
                            }
                        }
                    });
        }
    }

    /**
     * pullEnabled is cleared only when a subscription exists; before the first startTimer, this
     * call changes nothing.
     */
    public void stopTimer() {
        if (disposable != null) {
            disposable.dispose();
            pullEnabled = false;
        }
    }

    /**
     * Gate for the polling chain; the 203 branch sets it after calling stopTimer, which clears it.
     */
    private boolean pullEnabled = false;

    PointInfo presetPoint1 = new PointInfo(39.952571868896484,116.41910552978516,0);
    PointInfo presetPoint2 = new PointInfo(39.95402908325195,116.41887664794922,0);
    PointInfo presetPoint3 = new PointInfo(39.958499908447266,116.41853332519531,0);
    PointInfo presetPoint4 = new PointInfo(39.95925521850586,116.41925048828125,0);
    PointInfo presetPoint5 = new PointInfo(39.959293365478516,116.42012786865234,0);
    PointInfo presetPoint6 = new PointInfo(39.95930480957031,116.42080688476562,0);
    PointInfo presetPoint7 = new PointInfo(39.959320068359375,116.42185974121094,0);
    PointInfo presetPoint8 = new PointInfo(39.95935821533203,116.42501068115234,0);


}
