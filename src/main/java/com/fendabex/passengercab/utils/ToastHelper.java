/*
 * Wraps a Toast that uses a custom layout with one text view. make builds it, and setGravity
 * forwards position changes to the Toast. showTimed keeps the toast visible for a given number of
 * seconds by showing it again every 3 seconds on one timer, while a second timer cancels the toast
 * and both timers when the time is up.
 */
package com.fendabex.passengercab.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fendabex.passengercab.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastHelper {

    private Toast toast;

    /**
     * Lint is suppressed because the duration is passed straight to setDuration as a plain int.
     */
    @SuppressLint("WrongConstant")
    private ToastHelper(Context context, CharSequence text, int duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.eplay_toast, null);
        TextView toastText = view.findViewById(R.id.toast_text);
        toastText.setText(text);
        toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
    }

    public static ToastHelper make(Context context, CharSequence text, int duration) {
        return new ToastHelper(context, text, duration);
    }

    /**
     * 按指定时间显示Toast
     *
     * @param duration 时间（秒）
     */
    public void showTimed(final int duration) {
        if (this.toast != null) {
            final Timer timerShow = new Timer();
            // The first show is immediate and later ones come every 3000 ms; e.g. for 5 seconds it
            // shows at 0 s and 3 s.
            timerShow.schedule(new TimerTask() {
                @Override
                public void run() {
                    toast.show();
                }
            }, 0L, 3000L);
            // 设置消失定时器
            final Timer timerClose = new Timer();
            // Fires once after duration seconds, hiding the toast and stopping both timers; a
            // duration of 0 cancels almost at once.
            timerClose.schedule(new TimerTask() {
                @Override
                public void run() {
                    toast.cancel();
                    timerShow.cancel();
                    timerClose.cancel();
                }
            }, duration * 1000);
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (toast != null) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }
}
