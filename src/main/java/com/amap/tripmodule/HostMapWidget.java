package com.amap.tripmodule;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.pickupspot.RecommendSpotInfo;
import com.amap.pickupspot.RecommendSpotManager;
import com.amap.pickupspot.RippleStyle;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.LogUtils;

/**
 * The AMap map of the home screen: a pin fixed at the centre marks the pick-up point, a bubble
 * above it carries a short text, the recommended pick-up spots around the centre are drawn and the
 * pin snaps to a near one. Once the camera listener is registered, every time the map comes to
 * rest it asks for spots and tells the delegate the new centre.
 */
public class HostMapWidget extends FrameLayout implements AMap.OnCameraChangeListener {

    /**
     * Told when the pin has snapped to a recommended spot.
     */
    public interface RecommendSpotListener {
        void onRecommendSpotChanged(RecommendSpotInfo recommendSpotInfo);
    }

    /**
     * Zoom of the camera around the pick-up point; above RecommendSpotManager's limit of 15, so
     * spots are recommended there.
     */
    static final float LOCATE_ZOOM = 17f;

    private MapView mapView;
    private AMap map;
    private RecommendSpotManager spotManager;
    private RecommendSpotListener recommendSpotListener;
    private ITripHostModule.IDelegate delegate;
    private Marker screenMarker;
    private Marker locationMarker;
    private TextView bubbleView;
    private boolean screenMarkerVisible = true;
    private volatile boolean cameraListenerRegistered;
    private boolean chosePoiPos;
    private boolean ignoreCameraMove;
    private LatLng movingTo;
    private boolean locationFailed;

    public HostMapWidget(Context context) {
        super(context);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bubbleView = new TextView(context);
        bubbleView.setId(R.id.tv_map_bubble);
        bubbleView.setBackgroundColor(Color.WHITE);
        bubbleView.setTextColor(Color.DKGRAY);
        bubbleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        bubbleView.setPadding(padding * 2, padding, padding * 2, padding);
        bubbleView.setVisibility(View.GONE);
        addView(bubbleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(false);
        map.moveCamera(CameraUpdateFactory.zoomTo(LOCATE_ZOOM));
        map.setOnCameraChangeListener(this);
        spotManager = new RecommendSpotManager(getContext(), map, new RippleStyle());
        spotManager.setSpotListener(new RecommendSpotManager.SpotListener() {
            @Override
            public void onSpotSelected(RecommendSpotInfo spotInfo) {
                if (recommendSpotListener != null) {
                    recommendSpotListener.onRecommendSpotChanged(spotInfo);
                }
            }

            @Override
            public void onRegeocodeResult(RegeocodeAddress address) {
                // The delegate names the pick-up point itself (doGeoSearch).
            }
        });
        addScreenMarker();
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        if (spotManager != null) {
            spotManager.clearRecommendSpots();
        }
        mapView.onDestroy();
    }

    void bindDelegate(ITripHostModule.IDelegate delegate) {
        this.delegate = delegate;
    }

    public AMap getMap() {
        return map;
    }

    /**
     * From now on the map's moves are followed (spots, pick-up point).
     */
    public void RegisterCameraChangeListener() {
        cameraListenerRegistered = true;
    }

    public void setRecommendSpotListener(RecommendSpotListener listener) {
        this.recommendSpotListener = listener;
    }

    /**
     * The next move is the camera going to a chosen place: it is neither named again nor searched
     * for spots.
     */
    public void setChosePoiPos(boolean chosePoiPos) {
        this.chosePoiPos = chosePoiPos;
    }

    /**
     * The move the widget has started itself (to a point already named) is not named again when
     * it comes to rest.
     */
    void ignoreCameraMoveOnce() {
        ignoreCameraMove = movingTo != null;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        if (cameraListenerRegistered && screenMarkerVisible) {
            spotManager.onCameraChange(position);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        LogUtils.log("onCameraChangeFinish " + position);
        boolean ownMove = movingTo != null && Math.abs(movingTo.latitude - position.target.latitude) < 1e-6
                && Math.abs(movingTo.longitude - position.target.longitude) < 1e-6;
        boolean ignore = ignoreCameraMove && ownMove;
        movingTo = null;
        ignoreCameraMove = false;
        if (!cameraListenerRegistered || !screenMarkerVisible) {
            // Not choosing yet, or start and destination are shown: moving the map chooses nothing.
            return;
        }
        if (chosePoiPos) {
            chosePoiPos = false;
            return;
        }
        spotManager.onCameraIdle(position);
        if (!ignore && delegate != null) {
            delegate.onCameraChange(position.target);
        }
    }

    public Marker getScreenMarker() {
        return screenMarker;
    }

    public void setScreenMarkerIsVisible(boolean visible) {
        screenMarkerVisible = visible;
        if (screenMarker != null) {
            screenMarker.setVisible(visible);
        }
        bubbleView.setVisibility(visible && bubbleView.getText().length() > 0 ? View.VISIBLE : View.GONE);
        if (!visible) {
            spotManager.clearRecommendSpots();
        }
    }

    public boolean isScreenMarkerVisible() {
        return screenMarkerVisible;
    }

    /**
     * Text of the bubble above the pin; an empty text hides the bubble.
     */
    public void showBubbleText(String text) {
        bubbleView.setText(text);
        bubbleView.setVisibility(screenMarkerVisible && text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public CharSequence getBubbleText() {
        return bubbleView.getText();
    }

    /**
     * The user's own position as a marker, or null when locating failed.
     */
    void showMyLocation(LatLng latLng) {
        locationFailed = latLng == null;
        if (latLng == null) {
            return;
        }
        if (locationMarker == null) {
            locationMarker = map.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location)).zIndex(10));
        } else {
            locationMarker.setPosition(latLng);
        }
    }

    public boolean IsAMapLocationFailed() {
        return locationFailed;
    }

    public Marker getLocationMarker() {
        return locationMarker;
    }

    public void moveCamera(LatLng latLng) {
        movingTo = latLng;
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, LOCATE_ZOOM));
    }

    public void animateCamera(LatLng latLng) {
        movingTo = latLng;
        map.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    /**
     * Removes everything drawn on the map and the recommended spots; the centre pin is put back.
     */
    public void clearMap() {
        spotManager.clearRecommendSpots();
        map.clear();
        screenMarker = null;
        locationMarker = null;
        addScreenMarker();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (screenMarker != null) {
            screenMarker.setPositionByPixels(w / 2, h / 2);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bubble sits on top of the pin, whose foot is the centre of the map.
        int pinHeight = (int) getResources().getDimension(R.dimen.start_loc_marker_h);
        bubbleView.setTranslationY(-(pinHeight + bubbleView.getHeight() / 2f));
    }

    private void addScreenMarker() {
        int width = (int) getResources().getDimension(R.dimen.start_loc_marker_w);
        int height = (int) getResources().getDimension(R.dimen.start_loc_marker_h);
        screenMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 1f).zIndex(13)
                .icon(CommonUtils.createScaledBitmapDescriptor(R.mipmap.start_marker_icon, width, height)));
        screenMarker.setPositionByPixels(getWidth() / 2, getHeight() / 2);
        screenMarker.setVisible(screenMarkerVisible);
    }
}
