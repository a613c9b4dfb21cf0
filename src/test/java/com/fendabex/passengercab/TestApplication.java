package com.fendabex.passengercab;

import com.facebook.soloader.SoLoader;
import com.fendabex.passengercab.application.LKMApplication;

import ridehail.backend.BackendServer;

/**
 * The host's part of the start under Robolectric: the backend replacement runs and the app's
 * server setting points at it, and Fresco's native loader is in test mode; then the app's own
 * Application starts as usual.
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
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
