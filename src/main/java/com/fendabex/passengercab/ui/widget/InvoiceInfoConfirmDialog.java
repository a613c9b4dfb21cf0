/*
 * Shows a bottom-sheet dialog summarising an invoice order and, on confirmation, submits it with
 * AddInvoiceRequest. The constructor builds and shows the dialog immediately and fills it from the
 * order bean; the close and cancel buttons only dismiss it. A successful response (code 0) shows a
 * toast and, 600 ms later on the application's UI handler, either opens the ticket-history web
 * page and finishes the Activity or, when the order has an email, prepares an alert whose button
 * does that. In both branches it then posts an invoice-submitted event.
 */
package com.fendabex.passengercab.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.WebViewActivity;
import com.fendabex.passengercab.application.LKMApplication;
import com.fendabex.passengercab.event.Event;
import com.fendabex.passengercab.net.bean.InvoiceOrderBean;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.request.AddInvoiceRequest;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.PhoneUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class InvoiceInfoConfirmDialog implements View.OnClickListener {

    private Activity mContext;

    private LinearLayout layout;

    private Dialog dialog;

    private InvoiceOrderBean orderBean;

    @SuppressLint("InflateParams")
    public InvoiceInfoConfirmDialog(Activity context, InvoiceOrderBean bean) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mContext = context;
        orderBean = bean;

        // Inflated with a null parent because the layout is attached through the window's
        // setContentView below.
        layout = (LinearLayout) inflater.inflate(R.layout.dialog_layout_invoice_confirmation, null);
        dialog = new Dialog(context, R.style.dialog_bottom_full);
        // The dialog is shown as soon as the object is constructed, so callers make no separate
        // show call; touches outside it do not close it.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        // If the dialog has no window, the content view is never set, yet initView still fills
        // views in the detached layout.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_bottom_anim);

            window.setContentView(layout);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        initView();
        layout.findViewById(R.id.btn_close_dlg).setOnClickListener(this);
        layout.findViewById(R.id.btn_cancel).setOnClickListener(this);
        layout.findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    /**
     * Copies order fields into the labels; every row outside the taxpayer block is filled
     * unconditionally, even with empty values.
     */
    private void initView() {
        TextView tmpTextView = layout.findViewById(R.id.tv_invoice_info_title);
        tmpTextView.setText(orderBean.getInvoiceTitle());

        tmpTextView = layout.findViewById(R.id.tv_invoice_info_money);
        double amount = orderBean.getInvoiceMoney();
        // The suffix depends on the amount being strictly above 200.0: 200.01 gets the first
        // label, and exactly 200.0 gets the second.
        tmpTextView.setText(PhoneUtils.formatNumber(amount) + (amount > 200.0 ? "（包邮）" : "（到付）"));

        // The taxpayer block appears only for invoice body 2. Inside it the tax id is always set,
        // and the address, phone, bank and account rows appear only when non-empty.
        if (orderBean.getInvoiceBody() == 2) {
            layout.findViewById(R.id.ll_invoice_info_taxpayer).setVisibility(View.VISIBLE);
            tmpTextView = layout.findViewById(R.id.tv_invoice_info_tax_id);
            tmpTextView.setText(orderBean.getTaxpayerId());

            if (!TextUtils.isEmpty(orderBean.getRegAddress())) {
                layout.findViewById(R.id.ll_invoice_info_reg_addr).setVisibility(View.VISIBLE);
                tmpTextView = layout.findViewById(R.id.tv_invoice_info_reg_addr);
                tmpTextView.setText(orderBean.getRegAddress());
            }

            if (!TextUtils.isEmpty(orderBean.getRegPhone())) {
                layout.findViewById(R.id.ll_invoice_info_reg_tel).setVisibility(View.VISIBLE);
                tmpTextView = layout.findViewById(R.id.tv_invoice_info_reg_tel);
                tmpTextView.setText(orderBean.getRegPhone());
            }

            if (!TextUtils.isEmpty(orderBean.getDepositBank())) {
                layout.findViewById(R.id.ll_invoice_info_bank).setVisibility(View.VISIBLE);
                tmpTextView = layout.findViewById(R.id.tv_invoice_info_bank);
                tmpTextView.setText(orderBean.getDepositBank());
            }

            if (!TextUtils.isEmpty(orderBean.getBankAccount())) {
                layout.findViewById(R.id.ll_invoice_info_account).setVisibility(View.VISIBLE);
                tmpTextView = layout.findViewById(R.id.tv_invoice_info_account);
                tmpTextView.setText(orderBean.getBankAccount());
            }
        }

        tmpTextView = layout.findViewById(R.id.tv_invoice_info_rec_name);
        tmpTextView.setText(orderBean.getReceiverName());

        tmpTextView = layout.findViewById(R.id.tv_invoice_info_rec_tel);
        tmpTextView.setText(orderBean.getReceiverPhone());

        tmpTextView = layout.findViewById(R.id.tv_invoice_info_rec_addr);
        tmpTextView.setText(orderBean.getReceiverAddress());

        tmpTextView = layout.findViewById(R.id.tv_invoice_info_email);
        tmpTextView.setText(orderBean.getEmail());
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole handler, so new cases should
        // stay between them and use break rather than return.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_close_dlg:
            // Close and cancel share one branch that only dismisses the dialog and sends no
            // request.
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.btn_confirm: {
                // A second tap before the answer would submit the invoice again.
                v.setEnabled(false);
                // The request carries the order bean and reports back through this callback.
                RequestLauncher.launch(new AddInvoiceRequest(new Callback<ProtocolResponse>() {
                    private void openTicketHistory(View v) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("intent_key_for_web_view", "ticket_history");
                        mContext.startActivity(intent);
                        mContext.finish();
                    }

                    // When an email is set, opening the ticket history waits for the alert's
                    // confirm button; otherwise it happens at once. The event is posted in both
                    // branches, right after that choice.
                    private void showSubmitSucceeded() {
                        if (!TextUtils.isEmpty(orderBean.getEmail())) {
                            CommonAlertDialog dialog = new CommonAlertDialog(mContext,
                                    R.layout.layout_alert_dialog_single_button);
                            dialog.setContentText("电子行程单已发送到您的邮箱");
                            dialog.setConfirmText("我知道了");
                            dialog.setConfirmListener(v -> openTicketHistory(v));

                        } else {
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("intent_key_for_web_view", "ticket_history");
                            mContext.startActivity(intent);
                            mContext.finish();
                        }

                        EventBus.getDefault().post(new Event("key_invoice_submit_succeed"));
                    }

                    @Override
                    public void onResult(CallbackDispatcher dispatcher, ProtocolResponse result, RequestResult failure) {
                        // Only a non-null response with code 0 counts as success; a null result or
                        // any other code shows the failure toast. The dialog is dismissed in both
                        // cases, before the delayed follow-up runs.
                        if (result != null && result.getCode() == 0) {
                            CommonUtils.showToast(mContext, "提交成功");
                            // Runs on the application's UI handler 600 ms later, after this dialog
                            // has already been dismissed.
                            LKMApplication.getInstance().getUiHandler().postDelayed(() -> showSubmitSucceeded(), 600);
                        } else {
                            CommonUtils.showToast(mContext, "提交失败");
                        }
                        dialog.dismiss();
                    }
                }, orderBean));
            }
            break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
