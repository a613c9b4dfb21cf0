/*
 * Holds the debug switch and log file path, and writes debug messages to the Android log.
 */
package com.amap.api.col.track;

import android.util.Log;

/**
 * 轨迹日志类
 */
public class DebugLog {
    public static boolean enabled;

    public static String logFile;

    public static void log(String msg) {
        Log.d("AMap_SCTX", msg);
    }
}
