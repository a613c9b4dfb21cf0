/*
 * Stand-in for the AMap pick-up-spot SDK's internal error reporter (obfuscated as
 * com.amap.api.col.track.kf; the SDK is not served). c(...) records a caught exception with the
 * class and method it came from, through the project's ErrorReporter; a(...) registers the SDK's
 * own info once per process.
 */
package com.amap.api.col.track;

import android.content.Context;
import android.util.Log;

public class kf {

    private static final String TAG = "AMap_PickupSpot";
    private static volatile Object sdkInfo;

    /**
     * Logs a caught exception of the SDK with the class and method it was caught in.
     */
    public static void c(Throwable t, String className, String method) {
        ErrorReporter.report(t, className, method);
    }

    /**
     * Registers the SDK for this process (the real SDK reports it to AMap's statistics).
     */
    public static void a(Context context, Object info) {
        if (sdkInfo == null && info != null) {
            sdkInfo = info;
            Log.i(TAG, "sdk " + info + " in " + context.getPackageName());
        }
    }
}
