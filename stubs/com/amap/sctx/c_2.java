/*
 * Stand-in for AMap's driver-passenger route SDK (SCTX, not served): the route overlay options
 * (obfuscated as com.amap.sctx.c_2; RouteOverlayOptions in AMap's documentation), a builder of
 * the start, end and car icons, the info window adapter and the margins (left, right, top,
 * bottom, in pixels) kept free around the route when the camera shows it. It is the OverlayStyle
 * the project's com.amap.api.col.track classes draw with, and answers their one-letter getters;
 * the traffic textures are left unset, so those classes take their own.
 */
package com.amap.sctx;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.GL3DModelOptions;

public class c_2 extends OverlayStyle {

    private AMap.InfoWindowAdapter infoWindowAdapter;
    private int[] margins = {-1, -1, -1, -1};
    private float lineWidth = 40f;
    private long moveDuration = 10000;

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

    /** The 3D car model's options. */
    public void a(GL3DModelOptions options) {
        this.modelOptions = options;
    }

    /** Whether the car is a 3D model. */
    public boolean b() {
        return useModel;
    }

    public GL3DModelOptions c() {
        return modelOptions;
    }

    public BitmapDescriptor f() {
        return startIcon;
    }

    public BitmapDescriptor g() {
        return endIcon;
    }

    /** Traffic textures: smooth, trail, slow, congested, blocked, severely blocked, unknown, route. */
    public BitmapDescriptor i() {
        return null;
    }

    public BitmapDescriptor j() {
        return null;
    }

    public BitmapDescriptor k() {
        return null;
    }

    public BitmapDescriptor l() {
        return null;
    }

    public BitmapDescriptor m() {
        return null;
    }

    public BitmapDescriptor n() {
        return null;
    }

    public BitmapDescriptor o() {
        return null;
    }

    public BitmapDescriptor p() {
        return null;
    }

    /** Route line width in pixels. */
    public float q() {
        return lineWidth;
    }

    /** Duration of one move of the car in milliseconds. */
    public long s() {
        return moveDuration;
    }

    /** Margins left, right, top, bottom; -1 when none were set. */
    public int t() {
        return margins[0];
    }

    public int u() {
        return margins[1];
    }

    public int v() {
        return margins[2];
    }

    public int w() {
        return margins[3];
    }

    /** Distance in metres up to which the car glides instead of jumping; 0 keeps the default. */
    public int x() {
        return 0;
    }

    /** Whether the whole planned route is drawn besides the part ahead of the car. */
    public boolean y() {
        return false;
    }

    AMap.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }
}
