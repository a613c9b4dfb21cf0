/*
 * Butter Knife binding for the advance-booking fragment. The constructor finds the time, start and
 * service-type views, assigns them to the fragment's fields, and gives each a debouncing click
 * listener that calls onViewClicked with the tapped view. unbind clears the fields and removes all
 * three listeners.
 */
package com.fendabex.passengercab.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class CallCarWrapFragment_ViewBinding implements Unbinder {
  private CallCarWrapFragment target;

  /**
   * The three view references exist only so unbind can detach the listeners it set.
   */
  private View tvAdvanceTimeView;

  private View tvAdvanceStartView;

  private View etUsercarTimeView;

  public CallCarWrapFragment_ViewBinding(final CallCarWrapFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; castView then checks that the view is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_advance_time, "field 'tvAdvanceTime' and method 'onViewClicked'");
    target.tvAdvanceTime = Utils.castView(view, R.id.tv_advance_time, "field 'tvAdvanceTime'", TextView.class);
    tvAdvanceTimeView = view;
    // The debouncing listener drops rapid repeated taps before they reach onViewClicked, which
    // tells the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_advance_start, "field 'tvAdvanceStart' and method 'onViewClicked'");
    target.tvAdvanceStart = Utils.castView(view, R.id.tv_advance_start, "field 'tvAdvanceStart'", TextView.class);
    tvAdvanceStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_usercar_time, "field 'etUsercarTime' and method 'onViewClicked'");
    target.etUsercarTime = Utils.castView(view, R.id.et_usercar_time, "field 'etUsercarTime'", TextView.class);
    etUsercarTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CallCarWrapFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdvanceTime = null;
    target.tvAdvanceStart = null;
    target.etUsercarTime = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // fragment through them.
    tvAdvanceTimeView.setOnClickListener(null);
    tvAdvanceTimeView = null;
    tvAdvanceStartView.setOnClickListener(null);
    tvAdvanceStartView = null;
    etUsercarTimeView.setOnClickListener(null);
    etUsercarTimeView = null;
  }
}
