/*
 * Binds OrderMsgView to a new OrderMsgBinder. After the view is created, the view's two refresh
 * callbacks are hooked to loadData with true and false, and then one load runs.
 */
package com.fendabex.passengercab.module.home.presenter;

import android.os.Bundle;
import android.view.View;

import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.module.home.binder.OrderMsgBinder;
import com.fendabex.passengercab.module.home.view.OrderMsgView;

/**
 * 订单消息界面控制层
 */
public class OrderMsgFragment extends BaseFragment<OrderMsgView, OrderMsgBinder> {

    @Override
    protected Class<OrderMsgView> getViewDelegateClass() {
        return OrderMsgView.class;
    }

    @Override
    public OrderMsgBinder getDataBinder() {
        return new OrderMsgBinder();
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

        // The initial load passes false, the flag used by the second refresh callback.
        mBinder.loadData(false, mViewDelegate);
    }

}
