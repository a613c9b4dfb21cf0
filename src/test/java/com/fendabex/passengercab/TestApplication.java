package com.fendabex.passengercab;

import com.facebook.soloader.SoLoader;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.application.LKMApplication;
import com.fendabex.passengercab.utils.UserPreferences;

import java.lang.reflect.Field;
import java.util.List;

import ridehail.backend.BackendServer;

/**
 * The host's part of the start under Robolectric: the backend replacement runs and the app's
 * server setting points at it, and Fresco's native loader is in test mode; then the app's own
 * Application starts as usual. Robolectric makes a new Application for every test in the same
 * JVM, so the app's process-wide singletons that hold on to the first one (the activity stack's
 * lifecycle watcher, UserPreferences' SharedPreferences) are let go first, as a new process would.
 */
public class TestApplication extends LKMApplication {

    public static BackendServer backend;

    /**
     * Robolectric creates the manifest's receivers between attachBaseContext and onCreate (a
     * device creates them only after onCreate), and NetworkStateBroadcastReceiver's static setup
     * reads LKMApplication.getInstance(): the instance is known from attach on, as it is on a
     * device by the time any receiver exists.
     */
    @Override
    protected void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(base);
        try {
            Field instance = LKMApplication.class.getDeclaredField("customApplcation");
            instance.setAccessible(true);
            instance.set(null, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        if (backend == null) {
            BackendServer.setQuiet(true);
            backend = BackendServer.start();
        }
        System.setProperty("ridehail.serverUrl", backend.url());
        // AMap's track service (the driver's position on the trip map) is answered by it too.
        System.setProperty("amap.trackServer", backend.url());
        // AMap's web services (the served search SDK speaks plain http with the manifest's target
        // 27) reach the backend replacement through the JVM's proxy setting.
        java.net.URI server = java.net.URI.create(backend.url());
        System.setProperty("http.proxyHost", server.getHost());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        SoLoader.setInTestMode();
        forgetPreviousApplication();
        // The passenger has allowed locating, as the home map asks at start.
        org.robolectric.Shadows.shadowOf(this).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        super.onCreate();
    }

    private static void forgetPreviousApplication() {
        try {
            ActivityStackManager stack = ActivityStackManager.getInstance();
            Field watcher = ActivityStackManager.class.getDeclaredField("lifecycleWatcher");
            watcher.setAccessible(true);
            watcher.set(stack, null);
            Field activities = ActivityStackManager.class.getDeclaredField("activities");
            activities.setAccessible(true);
            ((List<?>) activities.get(stack)).clear();
            Field preferences = UserPreferences.class.getDeclaredField("instance");
            preferences.setAccessible(true);
            preferences.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
