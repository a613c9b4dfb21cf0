/*
 * Adds a data binder to PresenterDialogFragment: it is taken from getDataBinder() at construction,
 * set to null in onDestroy, and fetched again in onViewStateRestored when missing.
 */
package com.fendabex.passengercab.base.databind;

import android.os.Bundle;

import com.fendabex.passengercab.base.presenter.PresenterDialogFragment;
import com.fendabex.passengercab.base.view.ViewDelegate;

public abstract class DataBindDialogFragment<T extends ViewDelegate, D extends DataBinder> extends PresenterDialogFragment<T> {
    protected D mBinder;

    public DataBindDialogFragment() {
        super();

        // Called during construction, before subclass field initializers run, so getDataBinder
        // cannot depend on them.
        mBinder = getDataBinder();
    }

    public abstract D getDataBinder();

    @Override
    public void onDestroy() {
        super.onDestroy();

        mBinder = null;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (mBinder == null) {
            mBinder = getDataBinder();
        }
    }
}
