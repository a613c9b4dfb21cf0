package com.fendabex.passengercab.config;

/**
 * H5连接地址管理类
 */

public class H5Urls {
    /**
     * The default page is the pages base URL itself.
     */
    public static String getDefaultUrl() {
        return getPagesUrl();
    }

    public static String getPagesUrl() {
        return "https://h5.ridehail.example/pages/";
    }

}
