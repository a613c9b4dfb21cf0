/*
 * Links RechargeActivity to its amount choices, input, hint table, totals and payment method rows.
 * Sixteen views become fields; four views (the amount input, the recharge button and the two
 * payment rows) forward clicks to the single onViewClicked, which gets the clicked view and must
 * branch on it. The binding stores those four clickable views separately so unbind can clear their
 * listeners after nulling the fields. Any missing id or mismatched widget type stops construction
 * with an exception.
 */
package com.fendabex.passengercab.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.ui.widget.MoneyEditText;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * One field per clickable view; two of these views are also activity fields, and two are
   * click-only.
   */
  private View viewRechargeAmount;

  private View viewRechargeIn;

  private View viewWeixinPay;

  private View viewAlipay;

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // The preset amounts are split over two RadioGroups; rb1 to rb5 below are bound separately, so
    // the activity can reach each button directly.
    target.radioGroupOne = Utils.findRequiredViewAsType(source, R.id.rg_select_recharge_one, "field 'radioGroupOne'", RadioGroup.class);
    target.radioGroupTwo = Utils.findRequiredViewAsType(source, R.id.rg_select_recharge_two, "field 'radioGroupTwo'", RadioGroup.class);
    // The amount input is bound as a MoneyEditText and is also clickable, so taps on it reach
    // onViewClicked as well as focusing the field.
    view = Utils.findRequiredView(source, R.id.edit_recharge_amount, "field 'editMoneyNum' and method 'onViewClicked'");
    target.editMoneyNum = Utils.castView(view, R.id.edit_recharge_amount, "field 'editMoneyNum'", MoneyEditText.class);
    viewRechargeAmount = view;
    // Clicks pass through a DebouncingOnClickListener, which drops further taps that arrive before
    // the previous one has been handled, so onViewClicked is not run twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRechargeHint = Utils.findRequiredViewAsType(source, R.id.tv_recharge_amount_hint, "field 'tvRechargeHint'", TextView.class);
    // The recharge button is both a Button field and a click source, through the same single
    // lookup.
    view = Utils.findRequiredView(source, R.id.btn_recharge_in, "field 'btnRecharge' and method 'onViewClicked'");
    target.btnRecharge = Utils.castView(view, R.id.btn_recharge_in, "field 'btnRecharge'", Button.class);
    viewRechargeIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Radio buttons are matched to resource ids by name only; the field order rb1 to rb5 follows
    // the lookup order here, not any value held in the code.
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb_recharge_fifty, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb_recharge_hundred, "field 'rb2'", RadioButton.class);
    target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb_recharge_two_hundred, "field 'rb3'", RadioButton.class);
    target.rb4 = Utils.findRequiredViewAsType(source, R.id.rb_recharge_3hundred, "field 'rb4'", RadioButton.class);
    target.rb5 = Utils.findRequiredViewAsType(source, R.id.rb_recharge_5hundred, "field 'rb5'", RadioButton.class);
    // The hint table and the three amount text views are display-only fields; nothing here listens
    // to them.
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tl_recharge_amount_hint, "field 'tableLayout'", TableLayout.class);
    target.tv_amount_total = Utils.findRequiredViewAsType(source, R.id.tv_amount_total, "field 'tv_amount_total'", TextView.class);
    target.tv_amount_pay = Utils.findRequiredViewAsType(source, R.id.tv_amount_pay, "field 'tv_amount_pay'", TextView.class);
    target.tv_amount_extra = Utils.findRequiredViewAsType(source, R.id.tv_amount_extra, "field 'tv_amount_extra'", TextView.class);
    // The two selection images are fields only; the clickable rows below carry the clicks for the
    // two payment options.
    target.ivSelectedWX = Utils.findRequiredViewAsType(source, R.id.iv_weixin_select, "field 'ivSelectedWX'", ImageView.class);
    target.ivSelectedAli = Utils.findRequiredViewAsType(source, R.id.iv_alipay_select, "field 'ivSelectedAli'", ImageView.class);
    // Payment rows are click-only, so they are fetched untyped and never assigned to the activity.
    view = Utils.findRequiredView(source, R.id.rl_weixinpay, "method 'onViewClicked'");
    viewWeixinPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alipay, "method 'onViewClicked'");
    viewAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // Throws on a second call, because the first one already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroupOne = null;
    target.radioGroupTwo = null;
    target.editMoneyNum = null;
    target.tvRechargeHint = null;
    target.btnRecharge = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rb4 = null;
    target.rb5 = null;
    target.tableLayout = null;
    target.tv_amount_total = null;
    target.tv_amount_pay = null;
    target.tv_amount_extra = null;
    target.ivSelectedWX = null;
    target.ivSelectedAli = null;

    // Each listener is removed before the stored view is dropped, so no click can reach the
    // released activity.
    viewRechargeAmount.setOnClickListener(null);
    viewRechargeAmount = null;
    viewRechargeIn.setOnClickListener(null);
    viewRechargeIn = null;
    viewWeixinPay.setOnClickListener(null);
    viewWeixinPay = null;
    viewAlipay.setOnClickListener(null);
    viewAlipay = null;
  }
}
