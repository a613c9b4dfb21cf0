package com.fendabex.passengercab.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

/**
 * Routes clicks on six buttons of a TestEventActivity to its one onViewClicked method, and also
 * stores the first button as the btnJumpConfirm field. The binding keeps every clicked view
 * itself, since five of them are not fields on the activity. Lookups throw if an id is missing,
 * and unbind, allowed once, nulls the field and removes all six listeners.
 */
public class TestEventActivity_ViewBinding implements Unbinder {
  private TestEventActivity target;

  /**
   * Six view fields mirror the six listeners; each is needed so unbind can clear the listener on
   * that exact view.
   */
  private View viewJumpConfirm;

  private View viewJumpConfirm2;

  private View viewJumpConfirm3;

  private View viewChange;

  private View viewChange1;

  private View viewChange2;

  public TestEventActivity_ViewBinding(final TestEventActivity target, View source) {
    this.target = target;

    View view;
    // Only this first button is cast and stored on the activity; the other five are fetched
    // untyped.
    view = Utils.findRequiredView(source, R.id.btn_jump_confirm, "field 'btnJumpConfirm' and method 'onViewClicked'");
    target.btnJumpConfirm = Utils.castView(view, R.id.btn_jump_confirm, "field 'btnJumpConfirm'", Button.class);
    viewJumpConfirm = view;
    // Every listener passes the clicked view to the same onViewClicked, so that method must tell
    // the six apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A click-only lookup: the view is stored by the binding and never assigned to the activity.
    view = Utils.findRequiredView(source, R.id.btn_jump_confirm2, "method 'onViewClicked'");
    viewJumpConfirm2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jump_confirm3, "method 'onViewClicked'");
    viewJumpConfirm3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change, "method 'onViewClicked'");
    viewChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change1, "method 'onViewClicked'");
    viewChange1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change2, "method 'onViewClicked'");
    viewChange2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TestEventActivity target = this.target;
    // The stored activity is cleared first, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnJumpConfirm = null;

    // Six listeners are removed, one for each set in the constructor, releasing the anonymous
    // classes that capture the activity.
    viewJumpConfirm.setOnClickListener(null);
    viewJumpConfirm = null;
    viewJumpConfirm2.setOnClickListener(null);
    viewJumpConfirm2 = null;
    viewJumpConfirm3.setOnClickListener(null);
    viewJumpConfirm3 = null;
    viewChange.setOnClickListener(null);
    viewChange = null;
    viewChange1.setOnClickListener(null);
    viewChange1 = null;
    viewChange2.setOnClickListener(null);
    viewChange2 = null;
  }
}
