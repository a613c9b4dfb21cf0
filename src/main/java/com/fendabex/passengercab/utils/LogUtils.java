package com.fendabex.passengercab.utils;

/**
 * Every method is empty, so all log calls here have no effect.
 */
public class LogUtils {
    // 日志输出已关闭
    public static void log(String message) {
    }

    public static void logWithTag(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }
}
