/*
 * Click handler that starts another WebViewActivity from the given one, with the int extra
 * "webView" set to 7.
 */
package com.fendabex.passengercab.module.user;

import android.content.Intent;
import android.view.View;

import com.fendabex.passengercab.activity.WebViewActivity;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class OpenWebViewClickListener implements View.OnClickListener {

    final WebViewActivity activity;

    OpenWebViewClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity start sits between the instrumentation agent's enter and exit hooks, so the
        // click is measured around it.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webView", 7);
        activity.startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
    }
}
