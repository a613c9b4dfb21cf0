/*
 * Holds a lazily created shared instance whose public enabled flag callers read and write
 * directly.
 */
package com.fendabex.passengercab.data;

/**
 * App状态设置
 */
public class AppState {
    private static AppState instance;
    public boolean enabled;
    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }
}
