/*
 * Binds MyPurseActivity's four amount and count text views as fields and sends clicks on three
 * further views to one onViewClicked method. Those three clickable views are not fields on the
 * activity; the binding keeps its own references to them so it can detach them later. Each lookup
 * throws if its id is missing or, for the text views, not a TextView. unbind runs once, nulling
 * the fields and clearing the listeners.
 */
package com.fendabex.passengercab.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class MyPurseActivity_ViewBinding implements Unbinder {
  private MyPurseActivity target;

  /**
   * This and the next two fields are the binding's only references to the click-only views;
   * without them unbind could not remove their listeners.
   */
  private View viewGotoRecharge;

  private View viewCashCoupon;

  private View viewGoForReceipt;

  public MyPurseActivity_ViewBinding(final MyPurseActivity target, View source) {
    this.target = target;

    View view;
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.my_balance_amount, "field 'tvBalance'", TextView.class);
    target.tvCapital = Utils.findRequiredViewAsType(source, R.id.tv_capital_amount, "field 'tvCapital'", TextView.class);
    target.tvGivenFee = Utils.findRequiredViewAsType(source, R.id.tv_given_amount, "field 'tvGivenFee'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_cash_coupon_count, "field 'tvCoupon'", TextView.class);
    // A click-only lookup, so findRequiredView is used without a cast: any View type under this id
    // is accepted.
    view = Utils.findRequiredView(source, R.id.btn_goto_recharge, "method 'onViewClicked'");
    viewGotoRecharge = view;
    // All three listeners call the same method with the clicked view, so onViewClicked has to tell
    // recharge, coupon and receipt apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cash_coupon, "method 'onViewClicked'");
    viewCashCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_go_for_receipt, "method 'onViewClicked'");
    viewGoForReceipt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyPurseActivity target = this.target;
    // A second call finds target already null and throws instead of touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalance = null;
    target.tvCapital = null;
    target.tvGivenFee = null;
    target.tvCoupon = null;

    // Detaching each listener drops the anonymous class that captures the activity, so the views
    // no longer reach it.
    viewGotoRecharge.setOnClickListener(null);
    viewGotoRecharge = null;
    viewCashCoupon.setOnClickListener(null);
    viewCashCoupon = null;
    viewGoForReceipt.setOnClickListener(null);
    viewGoForReceipt = null;
  }
}
