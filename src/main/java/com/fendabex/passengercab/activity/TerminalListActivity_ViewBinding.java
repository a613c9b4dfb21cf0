/*
 * Stores a RecyclerView and two TextViews from the given root on a TerminalListActivity, throwing
 * on a missing id or wrong widget type. No clicks are wired here; unbind nulls the three fields
 * and throws if called a second time.
 */
package com.fendabex.passengercab.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class TerminalListActivity_ViewBinding implements Unbinder {
  private TerminalListActivity target;

  public TerminalListActivity_ViewBinding(TerminalListActivity target, View source) {
    this.target = target;

    // The RecyclerView class comes from the support library import, so the layout must use that
    // same class or the type check fails.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.txt_city = Utils.findRequiredViewAsType(source, R.id.txt_city, "field 'txt_city'", TextView.class);
    target.txt_cancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txt_cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    TerminalListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.txt_city = null;
    target.txt_cancel = null;
  }
}
