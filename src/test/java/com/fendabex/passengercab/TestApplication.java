package com.fendabex.passengercab;

import android.content.Context;

import com.facebook.soloader.SoLoader;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.application.LKMApplication;

import ridehail.backend.BackendServer;

/**
 * The host's part of the start under Robolectric: the backend replacement runs and the app's
 * server setting points at it, and Fresco's native loader is in test mode; then the app's own
 * Application starts as usual.
 */
public class TestApplication extends LKMApplication {

    public static BackendServer backend;

    /**
     * Robolectric creates the manifest's receivers between attachBaseContext and onCreate (a
     * device creates them only after onCreate), and NetworkStateBroadcastReceiver's static setup
     * reads LKMApplication.getInstance(); so the instance is known from attach on, as on a device
     * by the time any receiver exists.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            java.lang.reflect.Field instance = LKMApplication.class.getDeclaredField("customApplcation");
            instance.setAccessible(true);
            instance.set(null, this);
            // Static state outlives a test in Robolectric's sandbox while each test gets a new
            // Application: the activity stack starts empty and watches this Application.
            java.lang.reflect.Field watcher = ActivityStackManager.class.getDeclaredField("lifecycleWatcher");
            watcher.setAccessible(true);
            watcher.set(ActivityStackManager.getInstance(), null);
            java.lang.reflect.Field stack = ActivityStackManager.class.getDeclaredField("activities");
            stack.setAccessible(true);
            ((java.util.Collection<?>) stack.get(ActivityStackManager.getInstance())).clear();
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
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
