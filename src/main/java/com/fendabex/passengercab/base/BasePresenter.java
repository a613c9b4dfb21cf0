/*
 * Lifecycle contract for presenters tied to a BaseView type, started and stopped through two
 * calls.
 */
package com.fendabex.passengercab.base;

/**
 * presenter 的父定义
 */
public interface BasePresenter<T extends BaseView> {

    void start();
    void stop();

}
