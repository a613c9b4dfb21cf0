/*
 * Eagerly created singleton that hands each analytics call straight to the Umeng MobclickAgent.
 * Page and lifecycle calls use the caller's context or page name. Both event methods report
 * through the application instance from LKMApplication, so callers need no context.
 */
package com.fendabex.passengercab.analytics;

import android.content.Context;

import com.fendabex.passengercab.application.LKMApplication;
import com.umeng.analytics.MobclickAgent;

public class AnalyticsImpl {
    /**
     * Built when the class loads, so getInstance never returns null.
     */
    private final static AnalyticsImpl instance = new AnalyticsImpl();

    private AnalyticsImpl() {
    }

    public static AnalyticsImpl getInstance() {
        return instance;
    }

    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public void onDisplayEvent(String eid, String label) {
        MobclickAgent.onEvent(LKMApplication.getInstance(),eid, label);
    }

    public void onEvent(String eid) {
        MobclickAgent.onEvent(LKMApplication.getInstance(),eid);
    }
}
