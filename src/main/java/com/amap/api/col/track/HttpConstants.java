package com.amap.api.col.track;

/**
 * HTTP constants of the track service's requests.
 */
public class HttpConstants {
    public static String userAgent = "AMAP_SDK_Android_SCTX_2.3.0";
}
