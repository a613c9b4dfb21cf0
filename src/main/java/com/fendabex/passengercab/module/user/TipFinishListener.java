/*
 * Count-down finish hook that closes the success tip dialog when the timer set up in
 * SubmitCallback runs out, so the tip closes even if the user never taps confirm.
 */
package com.fendabex.passengercab.module.user;

import com.fendabex.passengercab.module.home.handler.CountDownHandler;
import com.fendabex.passengercab.view.CommonDialog;

class TipFinishListener implements CountDownHandler.FinishListener {

    final SubmitCallback submitCallback;
    final CommonDialog tipDialog;

    TipFinishListener(SubmitCallback submitCallback, CommonDialog tipDialog) {
        this.submitCallback = submitCallback;
        this.tipDialog = tipDialog;
    }

    @Override
    public void onFinish() {
        tipDialog.getDialog().dismiss();
    }
}
