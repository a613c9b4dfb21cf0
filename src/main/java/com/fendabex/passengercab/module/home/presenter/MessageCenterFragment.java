/*
 * Hosts two tabs of child fragments through MessageCenterView and switches between them on button
 * clicks. It has no data binder of its own. The view is set up with the child fragment manager
 * when created and refreshed on every resume. currTabPosition records the tab last switched to, so
 * repeated clicks on that tab do nothing.
 */
package com.fendabex.passengercab.module.home.presenter;

import android.os.Bundle;
import android.view.View;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.base.databind.DataBinder;
import com.fendabex.passengercab.module.home.view.MessageCenterView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 消息中心Fragment
 */
public class MessageCenterFragment extends BaseFragment<MessageCenterView, DataBinder> {

    /**
     * Starts at 0 by Java default, so a first click on the order-message button is ignored and
     * only the activity-message button switches tabs.
     */
    private int currTabPosition;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewDelegate.init(getChildFragmentManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mViewDelegate != null) {
            mViewDelegate.refresh();
        }
    }

    @Override
    protected Class<MessageCenterView> getViewDelegateClass() {
        return MessageCenterView.class;
    }

    @Override
    protected void bindEventListener() {
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Both branches compare against the stored position before switching, then update
                // it; only ids 0 and 1 are ever stored.
                if (v.getId() == R.id.btn_view_order_msg) {
                    if (currTabPosition != 0) {
                        mViewDelegate.switchTab(getChildFragmentManager(), 0);
                        currTabPosition = 0;
                    }
                } else if (v.getId() == R.id.btn_view_activity_msg) {
                    if (currTabPosition != 1) {
                        mViewDelegate.switchTab(getChildFragmentManager(), 1);
                        currTabPosition = 1;
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }, R.id.btn_view_order_msg, R.id.btn_view_activity_msg);
    }
}
