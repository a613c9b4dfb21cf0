/*
 * Attaches a MessageCenterActivity to its tab views: three fields are set and two of those views
 * also forward clicks to the shared onViewClicked. The constructor throws if an id is absent or
 * has the wrong type. unbind reverses this once, nulling the fields and removing both listeners.
 */
package com.fendabex.passengercab.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  private View viewOrderMsg;

  private View viewActivityMsg;

  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    this.target = target;

    View view;
    // The view with id btn_view_order_msg is stored as tvTabOrderMsg and is also clickable, so one
    // lookup feeds both the cast field and the listener.
    view = Utils.findRequiredView(source, R.id.btn_view_order_msg, "field 'tvTabOrderMsg' and method 'onViewClicked'");
    target.tvTabOrderMsg = Utils.castView(view, R.id.btn_view_order_msg, "field 'tvTabOrderMsg'", TextView.class);
    viewOrderMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a field; clicks for the activity tab arrive through btn_view_activity_msg below, not
    // through this text view.
    target.tvTabActivityMsg = Utils.findRequiredViewAsType(source, R.id.tv_text_activity_msg, "field 'tvTabActivityMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_view_activity_msg, "field 'vTabActivityMsg' and method 'onViewClicked'");
    // Stored as a plain View, so no cast is needed and any widget type under this id is accepted.
    target.vTabActivityMsg = view;
    viewActivityMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored activity first turns a repeated unbind into an IllegalStateException.
    this.target = null;

    target.tvTabOrderMsg = null;
    target.tvTabActivityMsg = null;
    target.vTabActivityMsg = null;

    viewOrderMsg.setOnClickListener(null);
    viewOrderMsg = null;
    viewActivityMsg.setOnClickListener(null);
    viewActivityMsg = null;
  }
}
