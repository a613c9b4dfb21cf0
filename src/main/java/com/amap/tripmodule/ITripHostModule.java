package com.amap.tripmodule;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;

/**
 * Contract between the home map widget and its delegate: the widget shows the map and reports
 * camera moves, the delegate locates the user, names the pick-up point and hands it on through the
 * POI callback.
 */
public interface ITripHostModule {

    /**
     * Implemented by TripHostModuleDelegate; the widget calls it for the user's actions on the map.
     */
    interface IDelegate {
        void onReLocate();

        /**
         * The map came to rest with its centre at target.
         */
        void onCameraChange(LatLng target);
    }

    /**
     * Receives the pick-up point whenever it changes (located, re-geocoded, snapped to a spot).
     */
    interface PoiCallback {
        void onStartPoiChange(PoiItem poiItem);
    }

    /**
     * The map widget as the delegate drives it.
     */
    interface TripHostView {
        void bindDelegate(TripHostModuleDelegate delegate);

        void onCreate(Bundle savedInstanceState);

        void onResume();

        void onPause();

        void onDestroy();

        /**
         * A fix of the location client, or null when locating failed.
         */
        void onLocationChanged(AMapLocation location);

        /**
         * The pick-up point found for the fix.
         */
        void onStartLocChanged(LatLng latLng);

        /**
         * The next time the map comes to rest it is not reported to the delegate.
         */
        void ignoreCameraMoveOnce();

        void setSCMarkerVisible(int visibility);

        /**
         * Choosing mode: the centre pin marks the pick-up point.
         */
        void showLocateRes();

        /**
         * Both points chosen: start and destination markers instead of the centre pin.
         */
        void showPoiRes(PoiItem startPoi, PoiItem destPoi);

        void setMapCameraPos(LatLng latLng);

        void changeMapCameraPos(LatLng latLng);
    }
}
