package com.amap.tripmodule;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.utils.CommonUtils;

/**
 * The home map as TripHostModuleDelegate drives it: while the pick-up point is being chosen the
 * map follows the user's position under the centre pin; once start and destination are known it
 * shows both as markers instead.
 */
public class TripHostModuleWidget extends FrameLayout implements ITripHostModule.TripHostView {

    private HostMapWidget hostMapWidget;
    private TripHostModuleDelegate delegate;
    private Marker startMarker;
    private Marker destMarker;

    public TripHostModuleWidget(Context context) {
        super(context);
        hostMapWidget = new HostMapWidget(context);
        addView(hostMapWidget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public HostMapWidget getHostMapWidget() {
        return hostMapWidget;
    }

    @Override
    public void bindDelegate(TripHostModuleDelegate delegate) {
        this.delegate = delegate;
        hostMapWidget.bindDelegate(delegate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        hostMapWidget.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        hostMapWidget.onResume();
    }

    @Override
    public void onPause() {
        hostMapWidget.onPause();
    }

    @Override
    public void onDestroy() {
        hostMapWidget.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            hostMapWidget.showMyLocation(null);
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        hostMapWidget.showMyLocation(latLng);
        if (hostMapWidget.isScreenMarkerVisible()) {
            hostMapWidget.moveCamera(latLng);
        }
    }

    @Override
    public void onStartLocChanged(LatLng latLng) {
        hostMapWidget.animateCamera(latLng);
    }

    @Override
    public void ignoreCameraMoveOnce() {
        hostMapWidget.ignoreCameraMoveOnce();
    }

    @Override
    public void setSCMarkerVisible(int visibility) {
        hostMapWidget.setScreenMarkerIsVisible(visibility == View.VISIBLE);
    }

    @Override
    public void showLocateRes() {
        removePoiMarkers();
        hostMapWidget.setScreenMarkerIsVisible(true);
    }

    @Override
    public void showPoiRes(PoiItem startPoi, PoiItem destPoi) {
        removePoiMarkers();
        hostMapWidget.setScreenMarkerIsVisible(false);
        int width = (int) getResources().getDimension(R.dimen.start_loc_marker_w);
        int height = (int) getResources().getDimension(R.dimen.start_loc_marker_h);
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        if (startPoi != null) {
            LatLng start = CommonUtils.toLatLng(startPoi.getLatLonPoint());
            startMarker = hostMapWidget.getMap().addMarker(new MarkerOptions().position(start).anchor(0.5f, 1f)
                    .title(startPoi.getTitle())
                    .icon(CommonUtils.createScaledBitmapDescriptor(R.mipmap.start_marker_icon, width, height)));
            bounds.include(start);
        }
        if (destPoi != null) {
            LatLng dest = CommonUtils.toLatLng(destPoi.getLatLonPoint());
            destMarker = hostMapWidget.getMap().addMarker(new MarkerOptions().position(dest).anchor(0.5f, 1f)
                    .title(destPoi.getTitle())
                    .icon(CommonUtils.createScaledBitmapDescriptor(R.mipmap.dest_marker_icon, width, height)));
            bounds.include(dest);
        }
        if (startPoi != null && destPoi != null) {
            int padding = (int) (80 * getResources().getDisplayMetrics().density);
            hostMapWidget.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), padding));
        } else if (startPoi != null) {
            hostMapWidget.moveCamera(CommonUtils.toLatLng(startPoi.getLatLonPoint()));
        }
    }

    /**
     * The markers of the chosen start and destination, or null while the pin is shown.
     */
    public Marker getStartMarker() {
        return startMarker;
    }

    public Marker getDestMarker() {
        return destMarker;
    }

    @Override
    public void setMapCameraPos(LatLng latLng) {
        hostMapWidget.moveCamera(latLng);
    }

    @Override
    public void changeMapCameraPos(LatLng latLng) {
        hostMapWidget.animateCamera(latLng);
    }

    private void removePoiMarkers() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (destMarker != null) {
            destMarker.remove();
            destMarker = null;
        }
    }
}
