package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.base.AbsBaseActivity;

/**
 * Presenter of an AbsBaseActivity: the activity attaches itself on resume and detaches on
 * destroy.
 */
public interface BasePresenter<V> {

    void attachView(AbsBaseActivity<V, ?> view);

    void detachView();
}
