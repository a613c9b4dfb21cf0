/*
 * Butter Knife binding for the waiting fragment. The constructor looks up four views by id,
 * assigns them to the fragment's fields, and sends clicks on ll_cost_parent to onViewClicked
 * through a debouncing listener. unbind clears the fields and detaches that listener.
 */
package com.fendabex.passengercab.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class CallCarWiatFragment_ViewBinding implements Unbinder {
  private CallCarWiatFragment target;

  /**
   * Kept only so unbind can remove the click listener it sets.
   */
  private View costParentView;

  public CallCarWiatFragment_ViewBinding(final CallCarWiatFragment target, View source) {
    this.target = target;

    View view;
    target.tvSecondCount = Utils.findRequiredViewAsType(source, R.id.tv_second_count, "field 'tvSecondCount'", TextView.class);
    target.tvPleasePleaseWaitOrders = Utils.findRequiredViewAsType(source, R.id.tv_please_please_wait_orders, "field 'tvPleasePleaseWaitOrders'", TextView.class);
    // findRequiredView throws when the id is absent from the layout; the string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_cost_parent, "field 'llCostParent' and method 'onViewClicked'");
    target.llCostParent = Utils.castView(view, R.id.ll_cost_parent, "field 'llCostParent'", LinearLayout.class);
    costParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llWaitCallCar = Utils.findRequiredViewAsType(source, R.id.ll_wait_callcar, "field 'llWaitCallCar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CallCarWiatFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSecondCount = null;
    target.tvPleasePleaseWaitOrders = null;
    target.llCostParent = null;
    target.llWaitCallCar = null;

    costParentView.setOnClickListener(null);
    costParentView = null;
  }
}
