/*
 * Counts down on the main thread from 5 to 0, rewriting a TextView's label once a second and
 * calling a listener at zero. The constructor sends the first message at once, and each handled
 * message schedules the next one a second later with one second less. stop() or a
 * garbage-collected TextView ends the chain.
 */
package com.fendabex.passengercab.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.fendabex.passengercab.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 倒计时Handler
 */

public class CountDownHandler extends Handler {

    /**
     * Held weakly so a pending countdown does not keep the view alive; once the view is collected,
     * the chain ends without calling the listener.
     */
    private WeakReference<TextView> reference;

    private CountDownListener finishListener;

    private final static int ISSUE_TIME_COUNT_DOWN = 1;

    private boolean stopCountdown;

    public interface CountDownListener {
        void onCountDownFinish();
    }


    public CountDownHandler(TextView textView, CountDownListener listener) {
        super(Looper.getMainLooper());
        this.reference = new WeakReference<>(textView);
        this.finishListener = listener;
        Message msg = this.obtainMessage();
        msg.what = ISSUE_TIME_COUNT_DOWN;
        msg.arg1 = 5;
        stopCountdown = false;
        this.sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int msgType = msg.what;
        final int time = msg.arg1;

        LogUtils.logError("Time", "handleMessage time=" + time + ", stopCountdown=" + stopCountdown);

        if (msgType == ISSUE_TIME_COUNT_DOWN && !stopCountdown) {
            TextView textView = reference.get();

            LogUtils.logError("Time", "handleMessage textView=" + textView);

            if (textView != null) {
                textView.setText("我知道了（" + String.valueOf(time) + "s）");
                // At zero the listener fires once and the flag blocks any later message; starting
                // from 5, the label shows 5, 4, 3, 2, 1, 0 over about five seconds.
                if (time == 0) {
                    if (finishListener != null) {
                        finishListener.onCountDownFinish();
                    }
                    stopCountdown = true;
                } else {
                    stopCountdown = false;
                    Message message = this.obtainMessage();
                    message.what = ISSUE_TIME_COUNT_DOWN;
                    message.arg1 = time - 1;
                    sendMessageDelayed(message, 1000);
                }
            }
        }
    }

    public void stop() {
        stopCountdown = true;
    }

}
