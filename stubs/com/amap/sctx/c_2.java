/*
 * Stand-in for AMap's driver-passenger route SDK (SCTX, not served): the route overlay options
 * (obfuscated as com.amap.sctx.c_2; RouteOverlayOptions in AMap's documentation), a builder of
 * the start, end and car icons, the info window adapter and the margins (left, right, top,
 * bottom, in pixels) kept free around the route when the camera shows it.
 */
package com.amap.sctx;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;

public class c_2 {

    private BitmapDescriptor startIcon;
    private BitmapDescriptor endIcon;
    private BitmapDescriptor carIcon;
    private AMap.InfoWindowAdapter infoWindowAdapter;
    private int[] margins = {0, 0, 0, 0};

    /** Start point icon. */
    public c_2 a(BitmapDescriptor icon) {
        this.startIcon = icon;
        return this;
    }

    /** End point icon. */
    public c_2 b(BitmapDescriptor icon) {
        this.endIcon = icon;
        return this;
    }

    /** Car icon. */
    public c_2 c(BitmapDescriptor icon) {
        this.carIcon = icon;
        return this;
    }

    public c_2 a(AMap.InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
        return this;
    }

    /** Margins left, right, top, bottom around the route when it is zoomed to. */
    public c_2 a(int left, int right, int top, int bottom) {
        this.margins = new int[]{left, right, top, bottom};
        return this;
    }

    BitmapDescriptor getStartIcon() {
        return startIcon;
    }

    BitmapDescriptor getEndIcon() {
        return endIcon;
    }

    BitmapDescriptor getCarIcon() {
        return carIcon;
    }

    AMap.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    int[] getMargins() {
        return margins;
    }
}
