/*
 * Dialog-fragment base that owns a view delegate built by reflection from getViewDelegateClass.
 * The delegate is created in the constructor and again in onAttach or onViewStateRestored if it
 * has been cleared. onAttach gives it the context, onCreateView returns its content view and
 * onViewCreated runs bindEventListener. onDestroyView destroys it, and onDetach detaches it and
 * drops the reference, so the next attach builds a fresh one.
 */
package com.fendabex.passengercab.base.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendabex.passengercab.base.view.ViewDelegate;

public abstract class PresenterDialogFragment<T extends ViewDelegate> extends AppCompatDialogFragment {
    protected T mViewDelegate;

    /**
     * Null before the delegate is built, after onDetach, or whenever getViewDelegateClass returns
     * null.
     */
    public final T getViewDelegate() {
        return mViewDelegate;
    }

    /**
     * Used from the constructor and several lifecycle methods; the class needs a no-argument
     * constructor, which may be non-public.
     */
    protected abstract Class<T> getViewDelegateClass();

    protected void bindEventListener() {}

    public PresenterDialogFragment() {
        super();

        try {
            Class<T> clazz = getViewDelegateClass();
            if (clazz != null) {
                java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                mViewDelegate = constructor.newInstance();
            }
        } catch (Exception e) {
            throw new RuntimeException("onCreate view delegate error!", e);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        try {
            if (mViewDelegate == null) {
                Class<T> clazz = getViewDelegateClass();
                if (clazz != null) {
                    java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    mViewDelegate = constructor.newInstance();
                    // onViewStateRestored follows onCreateView, so a delegate rebuilt here is
                    // created with the activity's inflater, not the one passed to onCreateView.
                    mViewDelegate.setAttachedContext(getActivity());
                    mViewDelegate.create(getActivity().getLayoutInflater());
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("onCreate view delegate error!", e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (mViewDelegate == null) {
                Class<T> clazz = getViewDelegateClass();
                if (clazz != null) {
                    java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    mViewDelegate = constructor.newInstance();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("onCreate view delegate error!", e);
        }
        // The context is set even when the delegate came from the constructor, so it is attached
        // before onCreateView asks for its view.
        if (mViewDelegate != null) {
            mViewDelegate.setAttachedContext(context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // An existing content view is reused; create runs only when none exists, and a null
        // delegate yields no view.
        if (mViewDelegate != null) {
            View contentView = mViewDelegate.getContentView();
            if (contentView == null) {
                contentView = mViewDelegate.create(inflater);
            }
            return contentView;
        } else {
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEventListener();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mViewDelegate != null) {
            mViewDelegate.destroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (mViewDelegate != null) {
            mViewDelegate.setAttachedContext(null);
        }
        mViewDelegate = null;
    }
}
