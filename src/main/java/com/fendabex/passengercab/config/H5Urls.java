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

    /**
     * The pages are served beside the API: the setting ridehail.serverUrl (AppConfig.getServerUrl)
     * points both at the same host when set.
     */
    public static String getPagesUrl() {
        String override = System.getProperty("ridehail.serverUrl");
        return override != null ? override + "/pages/" : "https://h5.ridehail.example/pages/";
    }

}
