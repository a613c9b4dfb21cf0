package com.fendabex.passengercab.utils;

/**
 * Let an Activity ask a screen whether to consume Back.
 */
public interface BackPressListener {
    /**
     * 拦截{@link android.app.Activity#onBackPressed()}系统方法的返回值
     * @return true 拦截此事件,不做任何处理
     *         false 不拦截事件, 此事件将调用系统处理
     */
    boolean onBackPressed();
}
