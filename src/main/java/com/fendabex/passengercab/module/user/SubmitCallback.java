/*
 * Handles the server's answer to a doubt submission. The type dialog is closed first in every
 * case. A response with code 0 opens a single-button tip dialog with a count-down, any other code
 * shows the server's message as a toast, and a null response shows nothing more.
 */
package com.fendabex.passengercab.module.user;

import android.widget.TextView;

import com.fendabex.network.RequestContext;
import com.fendabex.network.ResponseCallback;
import com.fendabex.network.ErrorInfo;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.module.home.handler.CountDownHandler;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.util.AppUtils;
import com.fendabex.passengercab.view.CommonDialog;

class SubmitCallback extends ResponseCallback<ProtocolResponse> {

    final SubmitClickListener submitListener;

    SubmitCallback(SubmitClickListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onResponse(RequestContext context, ProtocolResponse response, ErrorInfo error) {
        // The dismissal comes before the response checks, so the type dialog also closes when the
        // response is null.
        submitListener.dialog.getDialog().dismiss();
        if (response != null) {
            if (response.getCode() == 0) {
                CommonDialog tipDialog = new CommonDialog(submitListener.callback.clickListener.activity,
                        R.layout.layout_alert_dialog_single_button);
                tipDialog.setMessage("提交成功\n\n工作人员会在3个工作日内联系您");
                tipDialog.setButtonText("我知道了");
                TextView tvShowCountDown = (TextView) tipDialog.getContentView()
                        .findViewById(R.id.btn_confirm);
                // The count-down is given the confirm button's text view. When the count-down
                // ends, TipFinishListener closes the tip. When the button is tapped,
                // TipConfirmListener stops the count-down and closes the tip. Either way the
                // dialog goes away.
                CountDownHandler countDownHandler = new CountDownHandler(tvShowCountDown, new TipFinishListener(SubmitCallback.this, tipDialog));
                tipDialog.setConfirmListener(new TipConfirmListener(SubmitCallback.this, countDownHandler, tipDialog));
            } else {
                AppUtils.showToast(submitListener.callback.clickListener.activity, response.getMessage());
            }
        }
    }
}
