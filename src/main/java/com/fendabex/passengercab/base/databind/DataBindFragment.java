/*
 * Adds a data binder to PresenterFragment: it is obtained from getDataBinder() when constructed,
 * nulled in onDestroy, and re-obtained in onViewStateRestored if absent.
 */
package com.fendabex.passengercab.base.databind;

import android.os.Bundle;

import com.fendabex.passengercab.base.presenter.PresenterFragment;
import com.fendabex.passengercab.base.view.ViewDelegate;

public abstract class DataBindFragment<T extends ViewDelegate, D extends DataBinder> extends PresenterFragment<T> {
    protected D mBinder;

    public DataBindFragment() {
        super();

        // Runs before subclass field initializers, so getDataBinder must work without subclass
        // fields.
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
