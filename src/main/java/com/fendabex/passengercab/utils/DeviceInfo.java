/*
 * Static reads of device facts: brand and model straight from Build, screen size and Wi-Fi MAC
 * through the application instance, so LKMApplication must exist before the last two are called.
 */
package com.fendabex.passengercab.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.fendabex.passengercab.application.LKMApplication;

/**
 * The phone's brand, model, screen size and MAC address, sent with every request.
 */
public class DeviceInfo {

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Screen size in pixels as "width*height".
     */
    public static String getResolutionRatio() {
        DisplayMetrics metrics = LKMApplication.getInstance().getResources().getDisplayMetrics();
        // The pixel sizes follow the current orientation, e.g. 1080 by 1920 in portrait gives
        // "1080*1920".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getMacAddress() {
        WifiManager wifiManager = (WifiManager) LKMApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // With no Wi-Fi service, no connection info or no address, an empty string comes back
        // instead of null.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
