/*
 * Pairs ActivityMsgView with a new ActivityMsgBinder. Once the view exists, the view's two refresh
 * callbacks are wired to the binder's loadData, passing true for the first callback and false for
 * the second, and one load runs straight away.
 */
package com.fendabex.passengercab.module.home.presenter;

import android.os.Bundle;
import android.view.View;

import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.module.home.binder.ActivityMsgBinder;
import com.fendabex.passengercab.module.home.view.ActivityMsgView;

/**
 * Activity消息界面控制层
 */
public class ActivityMsgFragment extends BaseFragment<ActivityMsgView, ActivityMsgBinder> {

    @Override
    protected Class<ActivityMsgView> getViewDelegateClass() {
        return ActivityMsgView.class;
    }

    @Override
    public ActivityMsgBinder getDataBinder() {
        return new ActivityMsgBinder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewDelegate.setRefreshListeners(new Runnable() {
            @Override
            public void run() {
                mBinder.loadData(true, mViewDelegate);
            }
        }, new Runnable() {
            @Override
            public void run() {
                mBinder.loadData(false, mViewDelegate);
            }
        });
        // The initial load passes false, the same flag the second refresh callback uses.
        mBinder.loadData(false, mViewDelegate);
    }

}
