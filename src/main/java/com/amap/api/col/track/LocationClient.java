/*
 * Wraps the location SDK's client behind the map core's listener and option types. Options are
 * translated field by field, and each fix is rewrapped before it reaches the listener. Start, stop
 * and destroy pass straight to the wrapped client.
 */
package com.amap.api.col.track;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

/**
 * Location client of the track classes: AMap's location SDK locates, and each fix is handed on as
 * the map SDK's Inner_3dMap_location.
 */
public class LocationClient {
    private AMapLocationClient client;

    public LocationClient(Context context) {
        // The client is built on the application context rather than the passed one.
        client = new AMapLocationClient(context.getApplicationContext());
    }

    public void setLocationListener(final Inner_3dMap_locationListener listener) {
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                Inner_3dMap_location fix = new Inner_3dMap_location(location);
                // The error code is set on the wrapper explicitly, so the listener can tell a
                // failed fix from a good one.
                fix.setErrorCode(location.getErrorCode());
                listener.onLocationChanged(fix);
            }
        });
    }

    public void setLocationOption(Inner_3dMap_locationOption option) {
        // A fresh option object is built on each call, so any setting not copied here is left at
        // its default.
        AMapLocationClientOption o = new AMapLocationClientOption();
        o.setInterval(option.getInterval());
        o.setOnceLocation(option.isOnceLocation());
        // Only Hight_Accuracy keeps its mode; every other mode becomes Battery_Saving.
        o.setLocationMode(option.getLocationMode() == Inner_3dMap_locationOption.Inner_3dMap_Enum_LocationMode.Hight_Accuracy
                ? AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                : AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        client.setLocationOption(o);
    }

    public void start() {
        client.startLocation();
    }

    public void stop() {
        client.stopLocation();
    }

    public void destroy() {
        client.onDestroy();
    }
}
