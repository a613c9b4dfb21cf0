/*
 * Looks up the two order tabs of a TripRecordActivity under the given root view and stores them in
 * the activity's fields. Both tabs send their clicks to the activity's one onViewClicked method.
 * The binding keeps its own references to the two tab views so that unbind can remove their
 * listeners later. After unbind the activity's fields are null, and a second call to unbind fails.
 */
package com.fendabex.passengercab.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class TripRecordActivity_ViewBinding implements Unbinder {
  private TripRecordActivity target;

  private View viewOrderFinished;

  private View viewOrderUnfinished;

  public TripRecordActivity_ViewBinding(final TripRecordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_view_order_finished, "field 'tvTabOrderFinished' and method 'onViewClicked'");
    target.tvTabOrderFinished = Utils.castView(view, R.id.btn_view_order_finished, "field 'tvTabOrderFinished'", TextView.class);
    viewOrderFinished = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession. Both tabs
    // pass the clicked view to the same handler, so onViewClicked must tell the tabs apart by the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_view_order_unfinished, "field 'tvTabOrderUnfinished' and method 'onViewClicked'");
    target.tvTabOrderUnfinished = Utils.castView(view, R.id.btn_view_order_unfinished, "field 'tvTabOrderUnfinished'", TextView.class);
    viewOrderUnfinished = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TripRecordActivity target = this.target;
    // The target is cleared before the fields are nulled, so the check makes a second unbind throw
    // rather than run the clean-up twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTabOrderFinished = null;
    target.tvTabOrderUnfinished = null;

    // Removing the listeners breaks the link from each view to an anonymous listener that still
    // holds the activity.
    viewOrderFinished.setOnClickListener(null);
    viewOrderFinished = null;
    viewOrderUnfinished.setOnClickListener(null);
    viewOrderUnfinished = null;
  }
}
