/*
 * Looks up one CoordinatorLayout by id and stores it on a TravelSafetyActivity, throwing if it is
 * missing or of another type. unbind nulls that field once and throws on a second call.
 */
package com.fendabex.passengercab.activity;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class TravelSafetyActivity_ViewBinding implements Unbinder {
  private TravelSafetyActivity target;

  public TravelSafetyActivity_ViewBinding(TravelSafetyActivity target, View source) {
    this.target = target;

    target.cl_content = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'cl_content'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    TravelSafetyActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cl_content = null;
  }
}
