/*
 * Stand-in for AMap's driver-passenger route SDK (SCTX, not served): the look of the route overlay
 * as the project's com.amap.api.col.track classes read it - the start, end, way point and car
 * icons and whether the car is drawn as a 3D model. The options builder c_2 is one.
 */
package com.amap.sctx;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.GL3DModelOptions;

public class OverlayStyle {

    protected BitmapDescriptor startIcon;
    protected BitmapDescriptor endIcon;
    protected BitmapDescriptor waypointIcon;
    protected BitmapDescriptor carIcon;
    protected boolean useModel;
    protected GL3DModelOptions modelOptions;

    public BitmapDescriptor getStartIcon() {
        return startIcon;
    }

    public BitmapDescriptor getEndIcon() {
        return endIcon;
    }

    public BitmapDescriptor getWaypointIcon() {
        return waypointIcon;
    }

    public BitmapDescriptor getCarIcon() {
        return carIcon;
    }

    public boolean isUseModel() {
        return useModel;
    }

    public GL3DModelOptions getModelOptions() {
        return modelOptions;
    }
}
