/*
 * Binds the ad image and ad text views of a YesinSpaceActivity from its root view. unbind nulls
 * both fields and may run only once.
 */
package com.fendabex.passengercab.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class YesinSpaceActivity_ViewBinding implements Unbinder {
  private YesinSpaceActivity target;

  public YesinSpaceActivity_ViewBinding(YesinSpaceActivity target, View source) {
    this.target = target;

    // The image must be an ImageView and the content a TextView, or binding throws at once.
    target.ivAdView = Utils.findRequiredViewAsType(source, R.id.iv_yesin_ad, "field 'ivAdView'", ImageView.class);
    target.tvAdContent = Utils.findRequiredViewAsType(source, R.id.tv_yesin_ad_content, "field 'tvAdContent'", TextView.class);
  }

  @Override
  public void unbind() {
    YesinSpaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdView = null;
    target.tvAdContent = null;
  }
}
