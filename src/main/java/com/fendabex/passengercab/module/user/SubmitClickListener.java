/*
 * Submit-button handler for the doubt-type dialog. It sends a submit request with the user's token
 * and the activity's current doubtType. The reply goes to a SubmitCallback, which uses the dialog
 * held here to close it.
 */
package com.fendabex.passengercab.module.user;

import android.view.View;

import com.fendabex.network.NetworkClient;
import com.fendabex.passengercab.net.request.SubmitDoubtRequest;
import com.fendabex.passengercab.util.UserManager;
import com.fendabex.passengercab.view.FlowTagDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SubmitClickListener implements View.OnClickListener {

    final DoubtTypeCallback callback;
    final FlowTagDialog dialog;

    SubmitClickListener(DoubtTypeCallback callback, FlowTagDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // doubtType is read when the button is clicked, so it holds the value the last onSelected
        // stored. If no tag was tapped, the value the activity already held is sent.
        NetworkClient.send(new SubmitDoubtRequest(new SubmitCallback(this),
                UserManager.getInstance().getUserToken(),
                callback.clickListener.activity.doubtType));
        NBSActionInstrumentation.onClickEventExit();
    }
}
