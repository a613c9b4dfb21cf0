/*
 * Binds HomeView to a new HomeBinder, loads data when the view is created and routes its one
 * registered clickable view to the passenger-setting screen. The view's two refresh callbacks both
 * call loadData on the binder, with true and false respectively.
 */
package com.fendabex.passengercab.module.home.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.module.helpcallcar.SettingPassengerActivity;
import com.fendabex.passengercab.module.home.binder.HomeBinder;
import com.fendabex.passengercab.module.home.view.HomeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseFragment<HomeView, HomeBinder> {

    @Override
    protected Class<HomeView> getViewDelegateClass() {
        return HomeView.class;
    }

    @Override
    public HomeBinder getDataBinder() {
        return new HomeBinder();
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
        // Unlike the activity and order message fragments, the first load here passes true,
        // matching the first refresh callback.
        mBinder.loadData(true, mViewDelegate);
    }

    @Override
    protected void bindEventListener() {
        // Clicks are registered only for btn_goto_scan_0. The instrumentation enter and exit calls
        // bracket the switch, so the exit call runs whichever branch is taken.
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.btn_goto_scan_0: {
                        startActivity(new Intent(getContext(), SettingPassengerActivity.class));
                        break;
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }, R.id.btn_goto_scan_0);
    }
}
