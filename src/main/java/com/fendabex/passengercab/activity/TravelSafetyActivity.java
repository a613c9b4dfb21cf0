/*
 * Hosts the travel safety widget and reloads its contacts whenever an EventContacats is posted,
 * for as long as the screen exists.
 */
package com.fendabex.passengercab.activity;

import android.support.design.widget.CoordinatorLayout;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.bean.EventContacats;
import com.fendabex.passengercab.ui.widget.TravelSafetyModuleWidget;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Travel safety: emergency contacts, automatic trip sharing and its time window, all in
 * TravelSafetyModuleWidget. The contact list reloads when AddContactsActivity saved a contact.
 */
public class TravelSafetyActivity extends BaseActivity {

    CoordinatorLayout cl_content;

    private TravelSafetyModuleWidget travelSafetyWidget;

    @Override
    public int getLayoutId() {
        return R.layout.activity_travel_safety;
    }

    @Override
    protected void initView() {
        travelSafetyWidget = findViewById(R.id.travel_safety_widget);
        // Registered here and unregistered in onDestroy, so events reach this screen only between
        // those two points.
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN delivery lets onReload touch the widget's views even when the event is posted from
     * another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactsChanged(EventContacats event) {
        travelSafetyWidget.onReload();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
