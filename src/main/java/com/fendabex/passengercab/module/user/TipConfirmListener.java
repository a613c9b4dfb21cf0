/*
 * Confirm-button handler for the success tip dialog that SubmitCallback builds, holding the
 * count-down and dialog created there.
 */
package com.fendabex.passengercab.module.user;

import android.view.View;

import com.fendabex.passengercab.module.home.handler.CountDownHandler;
import com.fendabex.passengercab.view.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TipConfirmListener implements View.OnClickListener{

    final SubmitCallback submitCallback;
    final CountDownHandler countDownHandler;
    final CommonDialog tipDialog;

    TipConfirmListener(SubmitCallback submitCallback, CountDownHandler countDownHandler, CommonDialog tipDialog) {
        this.submitCallback = submitCallback;
        this.countDownHandler = countDownHandler;
        this.tipDialog = tipDialog;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The count-down is stopped before the dismissal, so it does not run on to its finish
        // after the user has closed the tip by hand.
        countDownHandler.stop();
        tipDialog.getDialog().dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
