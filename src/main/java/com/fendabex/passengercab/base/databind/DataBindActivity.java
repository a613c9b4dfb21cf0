/*
 * Adds a data binder to PresenterActivity: it comes from getDataBinder() at construction, is
 * dropped in onDestroy, and is fetched again on state restore if cleared.
 */
package com.fendabex.passengercab.base.databind;

import android.os.Bundle;

import com.fendabex.passengercab.base.presenter.PresenterActivity;
import com.fendabex.passengercab.base.view.ViewDelegate;

public abstract class DataBindActivity<T extends ViewDelegate, D extends DataBinder> extends PresenterActivity<T> {
    protected D mBinder;

    public DataBindActivity() {
        super();

        // Runs inside construction, before subclass field initializers, so getDataBinder must not
        // rely on subclass fields.
        mBinder = getDataBinder();
    }

    public abstract D getDataBinder();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mBinder = null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mBinder == null) {
            mBinder = getDataBinder();
        }
    }
}
