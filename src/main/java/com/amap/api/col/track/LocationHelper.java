/*
 * Shares one LocationClient across callers through a lazily created singleton, set up for
 * continuous high-accuracy fixes every 2000 ms, and fans each usable fix out to registered
 * LocationCallback objects. Callers register with addListener and begin fixes with start, and stop
 * pauses the client. destroy tears down both the client and the listener list and clears the
 * singleton, so the next getInstance builds a fresh helper.
 */
package com.amap.api.col.track;

import android.content.Context;

import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {

    private static LocationHelper instance;
    private LocationClient client;
    private Inner_3dMap_locationOption option;

    private List<LocationCallback> listeners = new ArrayList<LocationCallback>();

    private Inner_3dMap_locationListener locationListener=new Inner_3dMap_locationListener() {
        @Override
        public void onLocationChanged(Inner_3dMap_location aMapLocation) {
            // Only fixes with error code 0 are forwarded, and a fix whose latitude or longitude is
            // exactly 0 is dropped as well.
            if (aMapLocation.getErrorCode() == 0) {
                double lat=aMapLocation.getLatitude();
                double lon=aMapLocation.getLongitude();
                if (lat == 0 || lon == 0) {
                    return;
                }
                // The list is null after destroy, so the null check guards late fixes; each
                // callback runs in its own try so one that throws does not stop the rest.
                if (listeners != null && listeners.size() > 0) {
                    synchronized (listeners) {
                        for (int i = 0; i < listeners.size(); i++) {
                            try {
                                listeners.get(i).onLocation(aMapLocation);
                            } catch (Throwable ee) {
                                ee.printStackTrace();
                            }
                        }
                    }

                }
            }
        }
    };

    protected LocationHelper(Context context) {
        init(context);
    }

    /**
     * Once an instance exists the context argument is ignored; null is returned only when no
     * instance exists and the context is null.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    if (context == null) {
                        return null;
                    }
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    private void init(Context ctx) {
        // The client is built once per helper, so the option set here applies for the helper's
        // whole life.
        if (client == null) {
            client = new LocationClient(ctx);
            option = new Inner_3dMap_locationOption();
            client.setLocationListener(locationListener);
            option.setInterval(2000L);
            option.setOnceLocation(false);
            option.setLocationMode(
                    Inner_3dMap_locationOption.Inner_3dMap_Enum_LocationMode.Hight_Accuracy);
            client.setLocationOption(option);
        }
    }

    public void start() {
        if (client != null) {
            this.client.start();
        }
    }

    public void addListener(LocationCallback listener) {
        // The list is recreated if destroy set it to null; contains uses equals, so adding the
        // same callback twice keeps one entry.
        if (listeners == null) {
            listeners = new ArrayList<LocationCallback>();
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) { listeners.add(listener); }
        }
    }

    public void stop() {
        if (client != null) {
            client.stop();
        }
    }

    public void removeListener(LocationCallback listener) {
        if (listeners == null) { return; }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void destroy() {
        try {
            if (client != null) {
                client.destroy();
                client = null;
            }
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
            instance = null;
        } catch (Throwable ee) {
            ee.printStackTrace();
        }
    }

    public interface LocationCallback {
        public void onLocation(Inner_3dMap_location info);
    }
}
