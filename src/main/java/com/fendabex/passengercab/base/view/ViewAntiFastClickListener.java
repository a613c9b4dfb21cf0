/*
 * Wraps a click listener so that a click within 500 ms of the last accepted click is dropped, with
 * instrumentation around each click.
 */
package com.fendabex.passengercab.base.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ViewAntiFastClickListener implements View.OnClickListener {
    // 两次点击按钮之间的点击间隔不能少于500毫秒
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so every instance shares one window: a click on one wrapped view blocks clicks on
     * any other for 500 ms.
     */
    private static long lastClickTime = 0;
    private View.OnClickListener listener = null;

    public ViewAntiFastClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // Example: last accepted at 1000, click at 1400 gives 400, not above 500, so it is dropped
        // and the time stays 1000. A click at 1501 passes and becomes the new reference.
        if (Math.abs(currentClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (!isFastClick()) {
            listener.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
