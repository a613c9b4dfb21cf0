package com.fendabex.passengercab;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.tripmodule.HostMapWidget;
import com.amap.tripmodule.TripHostModuleWidget;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.utils.LocationUtils;
import com.fendabex.passengercab.utils.UserPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home map's device for the map tests: a GPS fix fed through Robolectric's location manager
 * (the location SDK shifts it to GCJ-02), the map coming to rest after a move (the map has no GL
 * thread here, so its camera callback is given as the map would give it), and waiting on the main
 * looper while AMap's web services (the backend replacement) answer.
 */
final class HomeMapSupport {

    /** WGS-84 fix that the location SDK shifts to about 39.90869, 116.39755, a few metres from 天安门. */
    static final double FIX_LAT = 39.9073, FIX_LNG = 116.3913;

    private HomeMapSupport() {
    }

    /** Logged out, no stored city: every test starts from a new user's device. */
    static void newDevice() {
        UserPreferences.getInstance().clearAll();
        LocationUtils.cityList.clear();
        LocationUtils.cityMap.clear();
    }

    static ActivityController<MainActivity> launchHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setMainCallCarState(0) commits CallCarFragment, which hosts the first tab.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Launches home and feeds GPS fixes until the map has named the pick-up point. */
    static ActivityController<MainActivity> launchLocated() {
        ActivityController<MainActivity> controller = launchHome();
        MainActivity activity = controller.get();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 80 && activity.getPoiItem() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            sleep(100);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(FIX_LAT);
            fix.setLongitude(FIX_LNG);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("located", activity.getPoiItem() != null);
        return controller;
    }

    static TripHostModuleWidget tripWidget(MainActivity activity) {
        return (TripHostModuleWidget) ((ViewGroup) activity.findViewById(R.id.map_container)).getChildAt(0);
    }

    static HostMapWidget map(MainActivity activity) {
        return tripWidget(activity).getHostMapWidget();
    }

    /**
     * The user has moved the map and it came to rest with its centre at the point. The map's
     * moves are followed from 2 s after the first fix (the delegate's timer), so that much real
     * time passes first.
     */
    static void mapComesToRest(MainActivity activity, double lat, double lng) {
        idle(2200);
        map(activity).onCameraChangeFinish(new CameraPosition(new LatLng(lat, lng), 17f, 0f, 0f));
    }

    /** Runs the main looper until the condition holds, at most about 10 s of real time. */
    static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Runs the main looper for at least that much real time (the clock of the test is
     * Robolectric's, so it is counted in real sleeps).
     */
    static void idle(long realMillis) {
        for (long slept = 0; slept < realMillis; slept += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
    }

    /**
     * The loading dialog is one for the process (CommonUtils): a tab that reached the confirm
     * screen may leave it up, or open it while the test's activities close, on this test's
     * window. It is closed, or forgotten when its window has gone, after the test.
     */
    static void closeLoading() {
        try {
            com.fendabex.passengercab.utils.CommonUtils.dismissLoading();
        } catch (RuntimeException windowGone) {
            try {
                java.lang.reflect.Field dialog = com.fendabex.passengercab.utils.CommonUtils.class.getDeclaredField("dialog");
                dialog.setAccessible(true);
                dialog.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
