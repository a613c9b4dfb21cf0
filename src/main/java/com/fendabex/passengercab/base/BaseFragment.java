/*
 * Fragment base that inflates its layout through initLayout, binds views with ButterKnife, runs
 * initData once the view exists, and calls lazyLoad at most once per view lifetime. That call
 * happens the first time the fragment is both not hidden and marked visible to the user. The
 * loaded flag is shared by onViewCreated, onHiddenChanged and setUserVisibleHint. onDestroyView
 * clears the flag and releases the binding, so a recreated view loads again.
 */
package com.fendabex.passengercab.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fendabex.passengercab.utils.BackPressListener;
import com.fendabex.passengercab.utils.UserPreferences;

/**
 * Main version's fragment base: the layout comes from initLayout, ButterKnife binds it, initData
 * fills it, and lazyLoad runs the first time the fragment is visible.
 */
public abstract class BaseFragment extends Fragment implements BackPressListener {

    protected Context context;
    protected View rootView;
    private Unbinder unbinder;
    private boolean loaded;

    public abstract View initLayout(LayoutInflater inflater, ViewGroup container, boolean isAttachRoot);

    protected abstract void initData(Bundle savedInstanceState);

    protected void lazyLoad() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = initLayout(inflater, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        loadIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before onCreateView, while getView is still null; in that
        // case loading waits for onViewCreated to check again.
        if (getView() != null) {
            loadIfVisible();
        }
    }

    private void loadIfVisible() {
        // All three conditions must hold. For example, a fragment given a true visibility hint
        // while hidden still waits until onHiddenChanged(false).
        if (!loaded && !isHidden() && getUserVisibleHint()) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewId(int id) {
        return (T) rootView.findViewById(id);
    }

    protected boolean isLogin() {
        // A null or empty stored token both count as logged out.
        return !TextUtils.isEmpty(UserPreferences.getInstance().getToken());
    }

    /**
     * Called on the visible fragment after the user has logged in again.
     */
    public void TokenRefresh() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
