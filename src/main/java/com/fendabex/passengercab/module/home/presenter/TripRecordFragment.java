/*
 * Shows TripRecordBinder data in TripRecordView. It reloads on the view's refresh callbacks and
 * whenever the event bus delivers an event under the key "key_status_has_changed". The handler is
 * registered in onViewCreated after the first load and unregistered in onDestroy, so bus-driven
 * reloads use the same binder and view as the refresh callbacks. A click on the auxiliary tool
 * records an analytics event and opens the invoice screen.
 */
package com.fendabex.passengercab.module.home.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendabex.event.Event;
import com.fendabex.event.EventBus;
import com.fendabex.event.EventHandler;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.common.analytics.Analytics;
import com.fendabex.passengercab.module.user.binder.TripRecordBinder;
import com.fendabex.passengercab.module.user.view.TripRecordView;
import com.fendabex.passengercab.module.user.wallet.presenter.MakeoutInvoiceActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class TripRecordFragment extends BaseFragment<TripRecordView, TripRecordBinder> {

    /**
     * Ignores null events and events that arrive while the binder or view is null. Otherwise it
     * reloads with true, the same flag as the first refresh callback.
     */
    private EventHandler eventHandler = new EventHandler() {
        @Override
        public String getKey() {
            return "key_status_has_changed";
        }

        @Override
        public void onEvent(Event event) {
            if (event != null) {
                if (mBinder != null && mViewDelegate != null) {
                    mBinder.loadData(true, mViewDelegate);
                }
            }
        }
    };

    @Override
    protected Class<TripRecordView> getViewDelegateClass() {
        return TripRecordView.class;
    }

    @Override
    public TripRecordBinder getDataBinder() {
        return new TripRecordBinder();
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

        mBinder.loadData(true, mViewDelegate);

        // Registered after the first loadData call, so an event can only trigger a reload once the
        // initial request has been issued.
        EventBus.getInstance().register(eventHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated, using the same handler instance held in
        // the field.
        EventBus.getInstance().unregister(eventHandler);
    }

    @Override
    protected void bindEventListener() {
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (v.getId() == R.id.iv_navigate_icon) {

                } else if (v.getId() == R.id.tv_auxiliary_tool) {
                    Analytics.onEvent("click_invoice3");
                    startActivity(new Intent(getContext(), MakeoutInvoiceActivity.class));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }, R.id.iv_navigate_icon, R.id.tv_auxiliary_tool);
    }
}
