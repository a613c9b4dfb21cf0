/*
 * Connects RechargeResultActivity to its layout. It looks up the success and failure layouts and
 * the retry button, and sends the button's clicks through a debouncing listener to onClickBtn.
 * unbind undoes all of this and may run only once.
 */
package com.fendabex.passengercab.recharge;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class RechargeResultActivity_ViewBinding implements Unbinder {
  private RechargeResultActivity target;

  private View viewRechargeAgain;

  public RechargeResultActivity_ViewBinding(final RechargeResultActivity target, View source) {
    this.target = target;

    View view;
    target.vResultSucc = Utils.findRequiredView(source, R.id.layout_recharge_result_success, "field 'vResultSucc'");
    target.vResultFail = Utils.findRequiredView(source, R.id.layout_recharge_result_fail, "field 'vResultFail'");
    view = Utils.findRequiredView(source, R.id.btn_recharge_again, "method 'onClickBtn'");
    viewRechargeAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeResultActivity target = this.target;
    // A second call fails at once instead of clearing fields on a target that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vResultSucc = null;
    target.vResultFail = null;

    viewRechargeAgain.setOnClickListener(null);
    viewRechargeAgain = null;
  }
}
