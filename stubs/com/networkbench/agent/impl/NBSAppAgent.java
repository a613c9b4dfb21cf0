/*
 * Stand-in for the Tingyun NBS agent's entry point com.networkbench.agent.impl.NBSAppAgent
 * (not served by any registry): a plain local agent. It keeps the licence key, the user
 * identifier and the latest breadcrumbs in memory and reports nothing anywhere.
 */
package com.networkbench.agent.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NBSAppAgent {

    private static final int MAX_BREADCRUMBS = 50;

    private static final List<String> breadcrumbs = new ArrayList<>();
    private static String userIdentifier;

    private final String licenseKey;
    private boolean locationServiceEnabled;
    private Context context;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        this.locationServiceEnabled = enabled;
        return this;
    }

    public void start(Context context) {
        this.context = context;
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        synchronized (breadcrumbs) {
            if (breadcrumbs.size() == MAX_BREADCRUMBS) {
                breadcrumbs.remove(0);
            }
            breadcrumbs.add(breadcrumb);
        }
    }
}
