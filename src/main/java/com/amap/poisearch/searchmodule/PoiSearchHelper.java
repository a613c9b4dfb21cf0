/*
 * Wraps three asynchronous AMap services as static methods: keyword POI search, reverse geocoding
 * and input tips. Each method builds a query, attaches a listener and starts the request, and
 * results arrive later only through the supplied callback. Where a caller passes a what value, it
 * is echoed back so each response can be matched to its request. Reverse geocoding reduces the
 * response to a single place: a nearby crossroad, a POI marked as nearby, or the POI itself. Input
 * tips become PoiItems stamped with the chosen city's name and code.
 */
package com.amap.poisearch.searchmodule;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.road.Crossroad;
import com.fendabex.passengercab.utils.CityModel;
import com.fendabex.passengercab.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchHelper {

    /**
     * Runs a first-page search (page 0) of up to five results with no category and a what value of
     * 0. It returns false at once, because results come only through the callback.
     */
    public static boolean searchKeyword(Context context, String keyWord, String city, final SearchCallback callback) {
        LogUtils.log("keyWord:" + keyWord + ",city:" + city);
        searchPoi(context, 0, keyWord, "", city, 0, 5, callback);
        return false;
    }
    public interface SearchCallback {
        /**
         * onSearchItem carries one place, or null on failure, and onSearchResult carries a page of
         * keyword results. The what value is the caller's request tag.
         */
        void onSearchItem(PoiItem poiItem, int i, long what, String cityCode);
        void onSearchResult(PoiResult poiResult, int i, long what);
    }

    /**
     * Looks up the place at the given point within a 1000 m radius. It reports exactly one
     * onSearchItem with status 0 and the caller's what value, whatever status the service
     * returned.
     */
    public static void reverseGeocode(Context context, final double latitude, final double longitude, final long what, final SearchCallback callback) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                try {
                    PoiItem poiItem;
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                        List<PoiItem> pois = regeocodeResult.getRegeocodeAddress().getPois();
                        // An empty or missing POI list throws here, and the catch below reports a
                        // null item.
                        poiItem = pois.get(0);
                        // Fills in a missing city code or ad code from the address, so later
                        // results can still report them.
                        if (TextUtils.isEmpty(pois.get(0).getCityCode()) && !TextUtils.isEmpty(regeocodeAddress.getCityCode())) {
                            poiItem.setCityCode(regeocodeAddress.getCityCode());
                        }
                        if (TextUtils.isEmpty(poiItem.getAdCode()) && !TextUtils.isEmpty(regeocodeAddress.getAdCode())) {
                            poiItem.setAdCode(regeocodeAddress.getAdCode());
                        }
                        // The first POI within 50 m is placed at the queried position
                        for (int i2 = 0; regeocodeAddress.getPois() != null && i2 < regeocodeAddress.getPois().size(); i2++) {
                            PoiItem poiItem3 = regeocodeResult.getRegeocodeAddress().getPois().get(i2);
                            if (poiItem3.getDistance() <= 50) {
                                poiItem = new PoiItem(poiItem3.getTitle(), new LatLonPoint(latitude, longitude), poiItem3.getTitle(), poiItem3.getSnippet());
                                poiItem.setDistance(poiItem3.getDistance());
                                break;
                            }
                        }
                        float distance = poiItem.getDistance();
                        // A crossroad is chosen only if it is nearer than both 100 m and the
                        // chosen POI. For example, with the POI at 30 m and crossroads at 80 m and
                        // 20 m, the one at 20 m wins.
                        float f = 100.0f;
                        Crossroad crossroad = null;
                        // Nearest crossroad closer than 100 m and closer than the chosen POI
                        for (int i3 = 0; regeocodeAddress.getCrossroads() != null && i3 < regeocodeAddress.getCrossroads().size(); i3++) {
                            Crossroad crossroad2 = regeocodeAddress.getCrossroads().get(i3);
                            if (crossroad2.getDistance() < f && crossroad2.getDistance() < distance) {
                                f = crossroad2.getDistance();
                                crossroad = crossroad2;
                            }
                        }
                        if (crossroad != null) {
                            // The title joins the two road names with the Chinese words for "and"
                            // and "intersection", and the item is placed at the queried point.
                            String str = crossroad.getFirstRoadName() + "和" + crossroad.getSecondRoadName() + "交叉口";
                            PoiItem crossroadItem = new PoiItem(crossroad.getId(), new LatLonPoint(latitude, longitude), str, str);
                            callback.onSearchItem(crossroadItem, 0, what, regeocodeAddress.getCityCode());
                            return;
                        } else if (poiItem.getDistance() > 15) {
                            PoiItem nearbyItem = new PoiItem(poiItem.getPoiId(), new LatLonPoint(latitude, longitude), poiItem.getTitle() + "附近", poiItem.getSnippet() + "附近");
                            callback.onSearchItem(nearbyItem, 0, what, regeocodeAddress.getCityCode());
                            return;
                        } else {
                            callback.onSearchItem(poiItem, 0, what, regeocodeAddress.getCityCode());
                            return;
                        }
                    }
                    // Reached when the result or its address is null.
                    callback.onSearchItem(null, 0, what, null);
                } catch (Exception e) {
                    callback.onSearchItem(null, 0, what, null);
                }
            }
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latitude, longitude), 1000.0f, "autonavi"));
    }
    public interface InputTipsCallback {
        void onInputTips(List<PoiItem> list, int i, long what);
    }

    public static void requestInputTips(Context context, final long what, String str, LatLng latLng, final CityModel city, final InputTipsCallback callback) {
        // The query is limited to the chosen city by name. The optional location gives the service
        // a point of reference.
        InputtipsQuery inputtipsQuery = new InputtipsQuery(str, city.getCity());
        inputtipsQuery.setCityLimit(true);
        if (latLng != null) {
            inputtipsQuery.setLocation(new LatLonPoint(latLng.latitude, latLng.longitude));
        }
        Inputtips inputtips = new Inputtips(context, inputtipsQuery);

        inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int i) {
                List<PoiItem> arrayList = new ArrayList<>();
                for (int i2 = 0; list != null && i2 < list.size(); i2++) {
                    Tip tip = list.get(i2);
                    // Skips tips with no point or with a non-positive latitude or longitude, so
                    // only tips with positive coordinates become PoiItems.
                    if (!(tip == null || tip.getPoint() == null || tip.getPoint().getLatitude() <= 0.0d || tip.getPoint().getLongitude() <= 0.0d)) {
                        PoiItem poiItem = new PoiItem(tip.getPoiID(), tip.getPoint(), tip.getName(), tip.getAddress());
                        poiItem.setAdCode(tip.getAdcode());
                        poiItem.setTypeCode(tip.getTypeCode());
                        // City name and code come from the requested city, not from the tip.
                        poiItem.setCityName(city.getCity());
                        poiItem.setCityCode(city.getCode());
                        arrayList.add(poiItem);
                    }
                }
                if (arrayList.size() <= 0) {
                    arrayList = new ArrayList<>();
                }
                // The callback always gets a non-null list, empty when no tip passes the filter,
                // together with the service's status code.
                callback.onInputTips(arrayList, i, what);
            }
        });
        inputtips.requestInputtipsAsyn();
    }

    public static void searchPoi(Context context, final long what, String query, String ctype, String city, int pageindex, int pageSize, final SearchCallback callback) {
        // Without a callback, no request is sent at all.
        if (callback == null) {
            return;
        }
        PoiSearch.Query query2 = new PoiSearch.Query(query, ctype, city);
        query2.setPageSize(pageSize);
        query2.setPageNum(pageindex);
        PoiSearch poiSearch = new PoiSearch(context, query2);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
                // Single-item results carry no city code.
                callback.onSearchItem(poiItem, i, what, null);
            }

            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                callback.onSearchResult(poiResult, i, what);
            }
        });
        poiSearch.searchPOIAsyn();
    }
}
