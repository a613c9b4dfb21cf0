/*
 * Static facade that forwards page lifecycle, page name and event calls to the single
 * AnalyticsImpl instance, skipping each call if that instance is null.
 */
package com.fendabex.passengercab.analytics;

import android.content.Context;

public class Analytics {

    private static final AnalyticsImpl impl = AnalyticsImpl.getInstance();

    public static void onResume(Context context) {
        if (impl != null) {
            impl.onResume(context);
        }
    }

    public static void onPageStart(String pageName) {
        if (impl != null) {
            impl.onPageStart(pageName);
        }
    }

    public static void onPause(Context context) {
        if (impl != null) {
            impl.onPause(context);
        }
    }

    public static void onPageEnd(String pageName) {
        if (impl != null) {
            impl.onPageEnd(pageName);
        }
    }

    public static void onEvent(String eid) {
        if (impl != null) {
            impl.onEvent(eid);
        }
    }

    /**
     * The labelled overload goes to onDisplayEvent, which passes the label along with the event
     * id.
     */
    public static void onEvent(String eid, String label) {
        if (impl != null) {
            impl.onDisplayEvent(eid, label);
        }
    }
}
