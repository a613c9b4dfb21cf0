/*
 * EditText that lets a listener take over the back key while the soft keyboard is open.
 */
package com.fendabex.passengercab.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class MoneyEditText extends AppCompatEditText {

    private BackListener listener;
    public MoneyEditText(Context context) {
        super(context);
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // onKeyPreIme sees the key before the input method does. With a listener set, the event is
        // consumed, so the input method never receives the back key and the listener decides what
        // follows; without one, returning false lets normal handling continue.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener!=null) {
                listener.back(this);
                return true;
            }
        }
        return false;
    }

    public void setBackListener(BackListener backListener){
        listener = backListener;
    }


    public interface BackListener{
        void back(EditText editText);
    }
}
