/*
 * Connects a MakeoutInvoiceActivity to views under a given root: four views become fields, and the
 * next button is both a field and a click source that calls onClickView. The constructor fails at
 * once if any required id is missing or has the wrong type. unbind nulls those fields, detaches
 * the listener and may run only once per binding.
 */
package com.fendabex.passengercab.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class MakeoutInvoiceActivity_ViewBinding implements Unbinder {
  private MakeoutInvoiceActivity target;

  /**
   * Kept only so unbind can detach the click listener from the same view after target.btnNext has
   * been nulled.
   */
  private View viewBtnNext;

  public MakeoutInvoiceActivity_ViewBinding(final MakeoutInvoiceActivity target, View source) {
    this.target = target;

    View view;
    target.emptyView = Utils.findRequiredView(source, R.id.ll_empty_placeholder, "field 'emptyView'");
    target.bottomLayout = Utils.findRequiredView(source, R.id.ll_to_makeout_invoice_labels, "field 'bottomLayout'");
    target.tvRecordNumTips = Utils.findRequiredViewAsType(source, R.id.tv_chosen_invoice_num_tips, "field 'tvRecordNumTips'", TextView.class);
    target.tvMoneyAmount = Utils.findRequiredViewAsType(source, R.id.tv_invoice_total_amount, "field 'tvMoneyAmount'", TextView.class);
    // One untyped lookup serves both the field and the click handler; the cast to TextView happens
    // on the next line, so a wrong widget type fails there.
    view = Utils.findRequiredView(source, R.id.btn_next_to_makeout_invoice, "field 'btnNext' and method 'onClickView'");
    target.btnNext = Utils.castView(view, R.id.btn_next_to_makeout_invoice, "field 'btnNext'", TextView.class);
    viewBtnNext = view;
    // The anonymous listener captures the activity, which is why unbind must remove it to stop the
    // view holding a reference to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    MakeoutInvoiceActivity target = this.target;
    // Clearing this.target before anything else makes a second unbind call throw rather than run
    // on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.bottomLayout = null;
    target.tvRecordNumTips = null;
    target.tvMoneyAmount = null;
    target.btnNext = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
