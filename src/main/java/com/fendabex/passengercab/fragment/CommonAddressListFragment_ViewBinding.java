/*
 * Butter Knife binding that finds the RecyclerView by id, assigns it to the fragment's
 * recycler_view field, and sets that field to null on unbind.
 */
package com.fendabex.passengercab.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class CommonAddressListFragment_ViewBinding implements Unbinder {
  private CommonAddressListFragment target;

  public CommonAddressListFragment_ViewBinding(CommonAddressListFragment target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommonAddressListFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
  }
}
