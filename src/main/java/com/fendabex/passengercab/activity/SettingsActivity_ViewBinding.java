/*
 * Finds two LinearLayouts and a Button under the given root and stores them on a SettingsActivity,
 * throwing if an id is missing or a widget has another type. No listeners are set, so unbind only
 * nulls those three fields, and a second call throws.
 */
package com.fendabex.passengercab.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.btn_address_manage = Utils.findRequiredViewAsType(source, R.id.btn_address_manage, "field 'btn_address_manage'", LinearLayout.class);
    target.btn_safe_travel = Utils.findRequiredViewAsType(source, R.id.btn_safe_travel, "field 'btn_safe_travel'", LinearLayout.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_log_out, "field 'btnLogout'", Button.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Null target means unbind already ran, so the call is refused with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_address_manage = null;
    target.btn_safe_travel = null;
    target.btnLogout = null;
  }
}
