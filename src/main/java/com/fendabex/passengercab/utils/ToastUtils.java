/*
 * Shows a toast immediately, either with a given context and duration or with ResourceUtils'
 * context and short duration.
 */
package com.fendabex.passengercab.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

  public static void showToastWithDuration(Context context, CharSequence text, int duration) {
    Toast.makeText(context, text, duration).show();
  }

  public static void showToast(CharSequence text) {
    showToastWithDuration(ResourceUtils.getContext(), text, Toast.LENGTH_SHORT);
  }
}
