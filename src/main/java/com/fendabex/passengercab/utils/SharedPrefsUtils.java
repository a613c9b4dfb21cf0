/*
 * Minimal helpers for strings and longs in the private "lkm_spf" preferences file, the same file
 * UserPreferences opens, with writes sent through apply().
 */
package com.fendabex.passengercab.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPrefsUtils {
    /**
     * Silently does nothing for a null context, an empty key or an empty value, so an empty string
     * can never overwrite a stored one.
     */
    public static void putString(Context context, String key, String value) {
        if (context == null)
            return;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
            return;
        SharedPreferences sp = context.getSharedPreferences("lkm_spf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Missing keys read as "". Unlike putString, this method and the long methods do not guard
     * against a null context.
     */
    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("lkm_spf", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences("lkm_spf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static Long getLong(Context context, String key, long defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("lkm_spf", Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }
}
