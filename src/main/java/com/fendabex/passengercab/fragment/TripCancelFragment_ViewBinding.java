/*
 * Connects a TripCancelFragment to its inflated layout: seven view fields are filled, and a click
 * on any of them is sent to the fragment's single onViewClicked. For each id, the constructor
 * performs a required lookup in source, casts the view into the matching field, keeps the view
 * privately and installs a debouncing listener. unbind clears the fragment fields first and then
 * uses the kept views to remove the listeners, and it may run only once.
 */
package com.fendabex.passengercab.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class TripCancelFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null value is how a repeated unbind
   * is detected.
   */
  private TripCancelFragment target;

  /**
   * Private copies of the bound views, so the listeners can still be removed after the fragment's
   * fields are nulled.
   */
  private View orderTimeView;

  private View orderStartView;

  private View orderEndView;

  private View cancelGrayView;

  private View tripCancelCloseView;

  private View tripCostView;

  private View costDetailsView;

  public TripCancelFragment_ViewBinding(final TripCancelFragment target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id, with a message naming both the field and the
    // method. The cast below fails in the same way if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id._tv_order_time, "field 'TvOrderTime' and method 'onViewClicked'");
    target.TvOrderTime = Utils.castView(view, R.id._tv_order_time, "field 'TvOrderTime'", TextView.class);
    orderTimeView = view;
    // DebouncingOnClickListener suppresses repeated clicks arriving in quick succession before
    // passing the click on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same method, so the fragment tells the seven views apart by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id._tv_order_start, "field 'TvOrderStart' and method 'onViewClicked'");
    target.TvOrderStart = Utils.castView(view, R.id._tv_order_start, "field 'TvOrderStart'", TextView.class);
    orderStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id._tv_order_end, "field 'TvOrderEnd' and method 'onViewClicked'");
    target.TvOrderEnd = Utils.castView(view, R.id._tv_order_end, "field 'TvOrderEnd'", TextView.class);
    orderEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same pattern as the text views, but cast to ImageView. The cast must match the fragment
    // field's declared type, or binding fails here.
    view = Utils.findRequiredView(source, R.id.img_cancel_gray, "field 'imgCancelGray' and method 'onViewClicked'");
    target.imgCancelGray = Utils.castView(view, R.id.img_cancel_gray, "field 'imgCancelGray'", ImageView.class);
    cancelGrayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_trip_cancel_close, "field 'rlTripCancelClose' and method 'onViewClicked'");
    target.rlTripCancelClose = Utils.castView(view, R.id.rl_trip_cancel_close, "field 'rlTripCancelClose'", RelativeLayout.class);
    tripCancelCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trip_cost, "field 'tvTripCost' and method 'onViewClicked'");
    target.tvTripCost = Utils.castView(view, R.id.tv_trip_cost, "field 'tvTripCost'", TextView.class);
    tripCostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cost_details, "field 'llCostDetails' and method 'onViewClicked'");
    target.llCostDetails = Utils.castView(view, R.id.ll_cost_details, "field 'llCostDetails'", LinearLayout.class);
    costDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TripCancelFragment target = this.target;
    // A second unbind throws, because this.target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the fragment drop its references to the layout.
    target.TvOrderTime = null;
    target.TvOrderStart = null;
    target.TvOrderEnd = null;
    target.imgCancelGray = null;
    target.rlTripCancelClose = null;
    target.tvTripCost = null;
    target.llCostDetails = null;

    // Each listener captured the fragment, so replacing it with null removes that reference before
    // the stored view itself is released.
    orderTimeView.setOnClickListener(null);
    orderTimeView = null;
    orderStartView.setOnClickListener(null);
    orderStartView = null;
    orderEndView.setOnClickListener(null);
    orderEndView = null;
    cancelGrayView.setOnClickListener(null);
    cancelGrayView = null;
    tripCancelCloseView.setOnClickListener(null);
    tripCancelCloseView = null;
    tripCostView.setOnClickListener(null);
    tripCostView = null;
    costDetailsView.setOnClickListener(null);
    costDetailsView = null;
  }
}
