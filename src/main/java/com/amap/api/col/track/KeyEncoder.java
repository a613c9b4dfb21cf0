/*
 * Looks up the app's own manifest meta-data for the AMap key and returns its text, or an empty
 * string.
 */
package com.amap.api.col.track;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the app's AMap key from the manifest's meta-data (com.amap.api.v2.apikey); "" without one.
 */
public class KeyEncoder {

    public static String getKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("com.amap.api.v2.apikey") != null) {
                // String.valueOf turns a non-string meta-data value into text.
                return String.valueOf(info.metaData.get("com.amap.api.v2.apikey"));
            }
        } catch (Throwable e) {
            // Any failure, such as an unknown package, is logged and falls through to the empty
            // result.
            ErrorReporter.report(e, "KeyEncoder", "getKey");
        }
        return "";
    }
}
