/*
 * Dialog-fragment base that answers DataBindDialogFragment's two hooks with null, for both the
 * view-delegate class and the data binder; subclasses override them to supply real ones.
 */
package com.fendabex.passengercab.base;

import com.fendabex.passengercab.base.databind.DataBindDialogFragment;
import com.fendabex.passengercab.base.databind.DataBinder;
import com.fendabex.passengercab.base.view.ViewDelegate;

public class BaseDialogFragment<T extends ViewDelegate, D extends DataBinder> extends DataBindDialogFragment<T,D> {

    @Override
    protected Class<T> getViewDelegateClass() {
        return null;
    }

    @Override
    public D getDataBinder() {
        return null;
    }
}
