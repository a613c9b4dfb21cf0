/*
 * Stand-in for AMap's driver-passenger route SDK (SCTX, not served): the text of the error codes
 * the project's track requests set themselves.
 */
package com.amap.sctx;

public class ErrorMessages {

    public static String getMessage(int code) {
        switch (code) {
            case 2001:
                return "没有轨迹数据";
            default:
                return "未知错误(" + code + ")";
        }
    }
}
