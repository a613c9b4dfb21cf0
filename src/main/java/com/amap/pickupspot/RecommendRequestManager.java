/*
 * Wraps two asynchronous AMap searches. requestRecommend runs a nearby POI search and turns the
 * hits into RecommendSpotInfo entries of an np for the recommend listener. requestRegeocode looks
 * up an address for the regeocode listener and tags it with the caller's id. Each listener field
 * is read when the answer arrives, so a listener set after a request was started still receives
 * that answer. Both methods return at once, and results come only through the listeners.
 */
package com.amap.pickupspot;

import android.content.Context;

import com.amap.api.col.track.kf;
import com.amap.api.col.track.nn;
import com.amap.api.col.track.np;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

/**
 * Asks AMap's web services for the pick-up spots around a point (the places within the radius,
 * nearest first) and for the address of a point, and hands the answers to its listeners on the
 * main thread.
 */
public class RecommendRequestManager {

    public interface OnRecommendListener {
        void onRecommendResult(np recommendResult, int status, String msg);
    }

    public interface OnRegeocodeListener {
        void onRegeocodeResult(int id, com.amap.api.services.geocoder.RegeocodeAddress addressInfo);
    }

    /**
     * Used to build every PoiSearch and GeocodeSearch, and held for the life of the manager.
     */
    private Context context;
    private OnRecommendListener recommendListener;
    private OnRegeocodeListener regeocodeListener;

    public RecommendRequestManager(Context context) {
        this.context = context;
    }

    public void setOnRecommendListener(OnRecommendListener listener) {
        this.recommendListener = listener;
    }

    public void setOnRegeocodeListener(OnRegeocodeListener listener) {
        this.regeocodeListener = listener;
    }

    /**
     * Spots within request.b metres of request.a, at most request.c of them, nearest first.
     */
    public void requestRecommend(final nn request) {
        try {
            PoiSearch.Query query = new PoiSearch.Query("", "", "");
            // request.c is both the page size and, below, the cap on how many spots are kept.
            query.setPageSize(request.c);
            query.setPageNum(1);
            PoiSearch search = new PoiSearch(context, query);
            search.setBound(new PoiSearch.SearchBound(
                    new LatLonPoint(request.a.latitude, request.a.longitude), request.b, true));
            search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int code) {
                    np result = new np();
                    // A failed code, a null result or a null list leaves the result empty, yet the
                    // listener is still called with that code, so listeners must check status
                    // rather than rely on an empty list alone.
                    if (code == AMapException.CODE_AMAP_SUCCESS && poiResult != null && poiResult.getPois() != null) {
                        for (PoiItem poi : poiResult.getPois()) {
                            // Stops once request.c spots are held, even if the service returned
                            // more than the page asked for.
                            if (result.b.size() >= request.c) {
                                break;
                            }
                            LatLng location = new LatLng(poi.getLatLonPoint().getLatitude(),
                                    poi.getLatLonPoint().getLongitude());
                            result.b.add(new RecommendSpotInfo(poi.getTitle(), location, poi.getDistance()));
                        }
                    }
                    if (recommendListener != null) {
                        // The message is just the numeric code as text; for example, a success
                        // passes AMapException.CODE_AMAP_SUCCESS as the status and its digits as
                        // msg.
                        recommendListener.onRecommendResult(result, code, String.valueOf(code));
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int code) {
                }
            });
            search.searchPOIAsyn();
        } catch (Throwable t) {
            kf.c(t, getClass().getSimpleName(), "requestRecommend");
            // A throw while building or starting the search still answers the listener once, with
            // an empty np. An AMapException keeps its own code, and anything else becomes
            // CODE_AMAP_CLIENT_UNKNOWN_ERROR.
            if (recommendListener != null) {
                int code = t instanceof AMapException ? ((AMapException) t).getErrorCode()
                        : AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
                recommendListener.onRecommendResult(new np(), code, String.valueOf(code));
            }
        }
    }

    /**
     * The address of target within radius metres; id comes back with the answer.
     */
    public void requestRegeocode(final int id, LatLng target, int radius) {
        try {
            GeocodeSearch search = new GeocodeSearch(context);
            search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int code) {
                    // Only a successful, non-null result reaches the listener. A failed code, a
                    // null result or a throw below gives the listener no call at all, so a caller
                    // waiting on an id may never see it come back.
                    if (regeocodeListener != null && code == AMapException.CODE_AMAP_SUCCESS && result != null) {
                        regeocodeListener.onRegeocodeResult(id, result.getRegeocodeAddress());
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult result, int code) {
                }
            });
            search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(target.latitude, target.longitude),
                    radius, GeocodeSearch.AMAP));
        } catch (Throwable t) {
            kf.c(t, getClass().getSimpleName(), "requestRegeocode");
        }
    }
}
