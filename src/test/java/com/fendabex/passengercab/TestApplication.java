package com.fendabex.passengercab;

import com.facebook.soloader.SoLoader;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.application.LKMApplication;

import ridehail.backend.BackendServer;

/**
 * The host's part of the start under Robolectric: the backend replacement runs and the app's
 * server setting and the JVM's http proxy (for AMap's web services) point at it, and Fresco's
 * native loader is in test mode; then the app's own Application starts as usual.
 */
public class TestApplication extends LKMApplication {

    public static BackendServer backend;

    @Override
    public void onCreate() {
        if (backend == null) {
            BackendServer.setQuiet(true);
            backend = BackendServer.start();
        }
        System.setProperty("ridehail.serverUrl", backend.url());
        // AMap's web services (the served search SDK speaks plain http with the manifest's target
        // 27) reach the backend replacement through the JVM's proxy setting.
        java.net.URI server = java.net.URI.create(backend.url());
        System.setProperty("http.proxyHost", server.getHost());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        SoLoader.setInTestMode();
        forgetEarlierApplication();
        super.onCreate();
    }

    /**
     * Robolectric gives every test a new Application, while the app's singletons live on in the
     * sandbox: the activity stack would stay registered with the first test's Application only
     * (registerLifecycle registers once), so it is made to register again with this one.
     */
    private static void forgetEarlierApplication() {
        try {
            java.lang.reflect.Field watcher = ActivityStackManager.class.getDeclaredField("lifecycleWatcher");
            watcher.setAccessible(true);
            watcher.set(ActivityStackManager.getInstance(), null);
            java.lang.reflect.Field activities = ActivityStackManager.class.getDeclaredField("activities");
            activities.setAccessible(true);
            ((java.util.Collection<?>) activities.get(ActivityStackManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
