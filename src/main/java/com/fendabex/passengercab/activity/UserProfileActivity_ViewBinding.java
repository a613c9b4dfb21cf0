/*
 * Finds the profile photo, name, gender choice, birthday and update views of a UserProfileActivity
 * under the given root. It writes each one into the activity's matching field. unbind nulls those
 * same fields and may be called only once, because the first call clears the stored target.
 */
package com.fendabex.passengercab.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  public UserProfileActivity_ViewBinding(UserProfileActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not present under source or the view is not of
    // the given class. A layout without any one of these views therefore fails at bind time rather
    // than later.
    target.img_user_photo = Utils.findRequiredViewAsType(source, R.id.img_user_photo, "field 'img_user_photo'", ImageView.class);
    target.edt_user_name = Utils.findRequiredViewAsType(source, R.id.edt_user_name, "field 'edt_user_name'", EditText.class);
    target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", RadioGroup.class);
    // The two gender buttons are bound on their own, apart from their group, so the activity can
    // check or read each button directly.
    target.btn_male = Utils.findRequiredViewAsType(source, R.id.btn_male, "field 'btn_male'", RadioButton.class);
    target.btn_female = Utils.findRequiredViewAsType(source, R.id.btn_female, "field 'btn_female'", RadioButton.class);
    target.edt_birthday = Utils.findRequiredViewAsType(source, R.id.edt_birthday, "field 'edt_birthday'", EditText.class);
    target.btn_update = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'btn_update'", Button.class);
  }

  @Override
  public void unbind() {
    UserProfileActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_user_photo = null;
    target.edt_user_name = null;
    target.radio_group = null;
    target.btn_male = null;
    target.btn_female = null;
    target.edt_birthday = null;
    target.btn_update = null;
  }
}
