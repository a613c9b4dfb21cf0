/*
 * Stand-in for the AMap pick-up-spot SDK's info holder (obfuscated as com.amap.api.col.track.nu;
 * the SDK is not served): a() names the SDK for kf.a(Context, info).
 */
package com.amap.api.col.track;

public class nu {

    public static String a() {
        return "pickupspot";
    }
}
