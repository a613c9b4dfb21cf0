/*
 * Binds CallCarAdvanceFragment's three text views and their clicks. The constructor looks up each
 * view in the given source, stores it in the fragment field and forwards its clicks to
 * onViewClicked; unbind reverses all of this. It keeps the views itself so it can remove the
 * listeners after the fragment's fields are cleared.
 */
package com.fendabex.passengercab.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class CallCarAdvanceFragment_ViewBinding implements Unbinder {
  private CallCarAdvanceFragment target;

  private View advanceEndView;

  private View advanceStartView;

  private View advanceTimeView;

  public CallCarAdvanceFragment_ViewBinding(final CallCarAdvanceFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent, with the description naming the field and method.
    view = Utils.findRequiredView(source, R.id.tv_advance_time, "field 'tvAdvanceTime' and method 'onViewClicked'");
    target.tvAdvanceTime = Utils.castView(view, R.id.tv_advance_time, "field 'tvAdvanceTime'", TextView.class);
    advanceTimeView = view;
    // The debouncing listener suppresses repeated clicks arriving in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_advance_start, "field 'tvAdvanceStart' and method 'onViewClicked'");
    target.tvAdvanceStart = Utils.castView(view, R.id.tv_advance_start, "field 'tvAdvanceStart'", TextView.class);
    advanceStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_advance_end, "field 'tvAdvanceEnd' and method 'onViewClicked'");
    target.tvAdvanceEnd = Utils.castView(view, R.id.tv_advance_end, "field 'tvAdvanceEnd'", TextView.class);
    advanceEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CallCarAdvanceFragment target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdvanceTime = null;
    target.tvAdvanceStart = null;
    target.tvAdvanceEnd = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reference it.
    advanceTimeView.setOnClickListener(null);
    advanceTimeView = null;
    advanceStartView.setOnClickListener(null);
    advanceStartView = null;
    advanceEndView.setOnClickListener(null);
    advanceEndView = null;
  }
}
