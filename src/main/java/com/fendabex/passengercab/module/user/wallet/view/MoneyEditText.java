/*
 * EditText that lets a listener take over the back key while the soft keyboard is up.
 */
package com.fendabex.passengercab.module.user.wallet.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class MoneyEditText extends AppCompatEditText {

  private BackListener listener;

  public interface BackListener {

    void onBack(EditText editText);
  }

  public MoneyEditText(Context context) {
    super(context);
  }

  public MoneyEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MoneyEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Runs before the input method sees the key; with a listener set, back goes to onBack and is
   * consumed, so the keyboard does not close on its own, and without one it returns false and the
   * key passes on.
   */
  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {

    if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
      listener.onBack(this);
      return true;
    } else {
      return false;
    }
  }

  public void setBackListener(BackListener listener) {
    this.listener = listener;
  }
}
