/*
 * Fills twelve RatingActivity fields, from a close image, two rating bars, two edit texts, a
 * submit button and six check boxes, from views under the given root. No listeners are attached
 * here, so the binding holds no views of its own and unbind only nulls the fields. Each lookup
 * checks both presence and widget type, so the constructor throws on the first id that is missing
 * or holds a different class.
 */
package com.fendabex.passengercab.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class RatingActivity_ViewBinding implements Unbinder {
  private RatingActivity target;

  /**
   * The target parameter is not final here because no anonymous listener captures it.
   */
  public RatingActivity_ViewBinding(RatingActivity target, View source) {
    this.target = target;

    // The field and resource names match one to one in this file; a layout change to any of these
    // ids or widget types breaks construction with an exception naming the field.
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.rating_bar_driver = Utils.findRequiredViewAsType(source, R.id.rating_bar_driver, "field 'rating_bar_driver'", RatingBar.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.edt_driver = Utils.findRequiredViewAsType(source, R.id.edt_driver, "field 'edt_driver'", EditText.class);
    target.edt_big_screen = Utils.findRequiredViewAsType(source, R.id.edt_big_screen, "field 'edt_big_screen'", EditText.class);
    target.rating_bar_big_screen = Utils.findRequiredViewAsType(source, R.id.rating_bar_big_screen, "field 'rating_bar_big_screen'", RatingBar.class);
    // chk_tag_1 through chk_tag_6 are looked up one by one; adding a seventh tag needs its own
    // line here and a matching null in unbind.
    target.chk_tag_1 = Utils.findRequiredViewAsType(source, R.id.chk_tag_1, "field 'chk_tag_1'", CheckBox.class);
    target.chk_tag_2 = Utils.findRequiredViewAsType(source, R.id.chk_tag_2, "field 'chk_tag_2'", CheckBox.class);
    target.chk_tag_3 = Utils.findRequiredViewAsType(source, R.id.chk_tag_3, "field 'chk_tag_3'", CheckBox.class);
    target.chk_tag_4 = Utils.findRequiredViewAsType(source, R.id.chk_tag_4, "field 'chk_tag_4'", CheckBox.class);
    target.chk_tag_5 = Utils.findRequiredViewAsType(source, R.id.chk_tag_5, "field 'chk_tag_5'", CheckBox.class);
    target.chk_tag_6 = Utils.findRequiredViewAsType(source, R.id.chk_tag_6, "field 'chk_tag_6'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RatingActivity target = this.target;
    // Guards against double unbinding: the stored target becomes null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity keeps no view references after
    // unbind.
    target.img_close = null;
    target.rating_bar_driver = null;
    target.btn_submit = null;
    target.edt_driver = null;
    target.edt_big_screen = null;
    target.rating_bar_big_screen = null;
    target.chk_tag_1 = null;
    target.chk_tag_2 = null;
    target.chk_tag_3 = null;
    target.chk_tag_4 = null;
    target.chk_tag_5 = null;
    target.chk_tag_6 = null;
  }
}
