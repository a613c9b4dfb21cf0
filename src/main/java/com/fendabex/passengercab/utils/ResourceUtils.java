/*
 * Looks up strings, colors and pixel dimensions by resource id through the application instance,
 * so callers need no Context of their own.
 */
package com.fendabex.passengercab.utils;

import android.content.Context;

import com.fendabex.passengercab.application.LKMApplication;

public class ResourceUtils {
    public static Context getContext() {
        return LKMApplication.getInstance();
    }

    public static String getString(int id) {
        return getContext().getResources().getString(id);
    }

    public static int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    public static int getDimensionPixelSize(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }
}
