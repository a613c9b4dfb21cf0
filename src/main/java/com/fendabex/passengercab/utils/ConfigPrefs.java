/*
 * Stores and reads typed values in the private "config" preferences file, and each put is written
 * asynchronously with apply(). The Object overloads pick the typed method from the runtime class
 * of the value or the default. The overloads without a Context use LKMApplication.getInstance(),
 * so they need the application instance to exist first.
 */
package com.fendabex.passengercab.utils;

import android.content.Context;

import com.fendabex.passengercab.application.LKMApplication;

public class ConfigPrefs {

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
    /**
     * The Float is unboxed for the editor, so a null value throws NullPointerException. The same
     * holds for putLong, and for null defaults in getFloat and getLong.
     */
    public static void putFloat(Context context, String key, Float value) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
    }

    public static void putLong(Context context, String key, Long value) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * Chooses the typed put from the value's runtime class. Any other type is saved as its
     * toString() text, so a Double 1.5 becomes the string "1.5". A null value matches no branch
     * and fails at toString().
     */
    public static void putValue(Context context, String key, Object value) {
        if (value instanceof String) {
            putString(context, key, (String) value);
        } else if (value instanceof Integer) {
            putInt(context, key, (Integer) value);
        } else if (value instanceof Boolean) {
            putBoolean(context, key, (Boolean) value);
        } else if (value instanceof Float) {
            putFloat(context, key, (Float) value);
        } else if (value instanceof Long) {
            putLong(context, key, (Long) value);
        } else {
            putString(context, key, value.toString());
        }
    }

    public static void putValue(String key, Object value) {
        putValue(LKMApplication.getInstance(), key, value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
    public static Float getFloat(Context context, String key, Float defaultValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getFloat(key, defaultValue);
    }

    public static Long getLong(Context context, String key, Long defaultValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
    /**
     * The default's class alone decides which getter runs, so it must match how the key was
     * written. After putValue("k", 5L), getValue("k", 0) calls getInt on a long and
     * SharedPreferences throws ClassCastException. Types outside the five read as strings, which
     * matches how putValue stored them.
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        if (defaultValue instanceof String) {
            return getString(context, key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return getInt(context, key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return getBoolean(context, key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return getFloat(context, key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return getLong(context, key, (Long) defaultValue);
        } else {
            return getString(context, key, defaultValue.toString());
        }
    }

    public static Object getValue(String key, Object defaultValue) {
        return getValue(LKMApplication.getInstance(), key, defaultValue);

    }
}
