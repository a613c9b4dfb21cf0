/*
 * Holds one fixed city name that getCity returns; this class never changes it.
 */
package com.fendabex.passengercab.utils;

/**
 * 城市配置
 */
public class CityConfig {
    private static String city = "杭州市";

    public static String getCity() {
        return city;
    }
}
