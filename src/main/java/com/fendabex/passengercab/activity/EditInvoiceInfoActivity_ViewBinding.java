/*
 * Wires click handling for twelve views of the invoice editing screen: eleven of them, including
 * the submit button and the district field, call the activity's clearEditingContent with the
 * clicked view, and the other-info row calls onClickOtherInfo. No activity fields are assigned, so
 * the binding's own fields are the only references it keeps to the views it touched. unbind must
 * run only once; it detaches all twelve listeners and drops those references.
 */
package com.fendabex.passengercab.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class EditInvoiceInfoActivity_ViewBinding implements Unbinder {
    private EditInvoiceInfoActivity target;

    /**
     * One field per wired view; unbind reaches the views only through these, since nothing is
     * stored on the activity.
     */
    private View submitInvoiceInfoView;
    private View selectDistrictView;
    private View clearTitleContentView;
    private View clearTaxpayerContentView;
    private View clearAccountNumberView;
    private View clearBankNameView;
    private View clearDetailAddressView;
    private View clearRecipientNameView;
    private View clearTelPhoneView;
    private View clearRegAddressView;
    private View clearRegPhoneView;
    private View invoiceOtherInfoView;

    public EditInvoiceInfoActivity_ViewBinding(final EditInvoiceInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the source hierarchy, so a layout
        // lacking any of these twelve ids fails at bind time rather than on first click; the
        // description string only feeds that error message.
        view = Utils.findRequiredView(source, R.id.btn_submit_invoice_info, "method 'clearEditingContent'");
        submitInvoiceInfoView = view;
        // This listener goes to clearEditingContent, the same handler as the clear buttons below,
        // so that method receives the submit button only as clickedView.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearEditingContent(clickedView);
            }
        });
        // The district field is wired as a click target too, and also calls clearEditingContent.
        view = Utils.findRequiredView(source, R.id.edit_select_district, "method 'clearEditingContent'");
        selectDistrictView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearEditingContent(clickedView);
            }
        });
        // From here through the reg-phone button each clear button follows the same steps: find
        // it, keep it in a field, attach a debounced listener that passes the clicked view to
        // clearEditingContent.
        view = Utils.findRequiredView(source, R.id.btn_clear_title_content, "method 'clearEditingContent'");
        clearTitleContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearEditingContent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_taxpayer_content, "method 'clearEditingContent'");
        clearTaxpayerContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearEditingContent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_account_number, "method 'clearEditingContent'");
        clearAccountNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearEditingContent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_bank_name, "method 'clearEditingContent'");
        clearBankNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearEditingContent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_detail_address, "method 'clearEditingContent'");
        clearDetailAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearEditingContent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_recipient_name, "method 'clearEditingContent'");
        clearRecipientNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearEditingContent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_tel_phone, "method 'clearEditingContent'");
        clearTelPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearEditingContent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_reg_address, "method 'clearEditingContent'");
        clearRegAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearEditingContent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_reg_phone, "method 'clearEditingContent'");
        clearRegPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearEditingContent(clickedView);
            }
        });
        // The only view routed to a different handler; a click here calls onClickOtherInfo.
        view = Utils.findRequiredView(source, R.id.rl_invoice_other_info, "method 'onClickOtherInfo'");
        invoiceOtherInfoView = view;
        // The debouncing base class ignores a click that comes before the previous debounced click
        // has been re-enabled, so a tap here right after a tap on another debounced view can be
        // dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickOtherInfo(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // target is checked and nulled directly, with no local copy, because no activity field
        // needs clearing afterwards; the null check makes a second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is removed before its reference is dropped, since once nulled the binding
        // has no way back to the view; removal also releases the activity captured by the
        // listener.
        submitInvoiceInfoView.setOnClickListener(null);
        submitInvoiceInfoView = null;
        selectDistrictView.setOnClickListener(null);
        selectDistrictView = null;
        clearTitleContentView.setOnClickListener(null);
        clearTitleContentView = null;
        clearTaxpayerContentView.setOnClickListener(null);
        clearTaxpayerContentView = null;
        clearAccountNumberView.setOnClickListener(null);
        clearAccountNumberView = null;
        clearBankNameView.setOnClickListener(null);
        clearBankNameView = null;
        clearDetailAddressView.setOnClickListener(null);
        clearDetailAddressView = null;
        clearRecipientNameView.setOnClickListener(null);
        clearRecipientNameView = null;
        clearTelPhoneView.setOnClickListener(null);
        clearTelPhoneView = null;
        clearRegAddressView.setOnClickListener(null);
        clearRegAddressView = null;
        clearRegPhoneView.setOnClickListener(null);
        clearRegPhoneView = null;
        // Same two steps for the last view, so all twelve views end with no listener from this
        // binding.
        invoiceOtherInfoView.setOnClickListener(null);
        invoiceOtherInfoView = null;
    }
}
