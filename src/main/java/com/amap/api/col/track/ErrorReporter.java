package com.amap.api.col.track;

import android.util.Log;

/**
 * Records an exception the track classes caught, with the class and method it was caught in.
 */
public class ErrorReporter {

    public static void report(Throwable t, String className, String method) {
        Log.e("AMap_SCTX", className + "." + method + ": " + t, t);
    }

    public static void reportException(Throwable t, String className, String method) {
        report(t, className, method);
    }
}
