/*
 * Contract for views that receive their presenter through setPresenter, typed by BasePresenter.
 */
package com.fendabex.passengercab.base;

/**
 * 视图的父定义接口
 */
public interface BaseView<T extends BasePresenter> {
    void setPresenter(T presenter);
}
