/*
 * Click handler that asks the server for the list of doubt types. The reply goes to a
 * DoubtTypeCallback built around this listener, which gives the callback and everything it creates
 * access to the WebViewActivity.
 */
package com.fendabex.passengercab.module.user;

import android.view.View;

import com.fendabex.network.NetworkClient;
import com.fendabex.passengercab.activity.WebViewActivity;
import com.fendabex.passengercab.net.request.GetDoubtTypeRequest;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DoubtTypeClickListener implements View.OnClickListener {

    final WebViewActivity activity;

    DoubtTypeClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit hooks of the instrumentation agent bracket the click, with the send
        // between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NetworkClient.send(new GetDoubtTypeRequest(new DoubtTypeCallback(DoubtTypeClickListener.this)));
        NBSActionInstrumentation.onClickEventExit();
    }
}
