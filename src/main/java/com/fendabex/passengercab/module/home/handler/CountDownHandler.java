/*
 * Counts down from 5 once per second on the main looper, writing the remaining seconds into a
 * TextView and calling the finish listener at 0. Each handled message posts the next one with the
 * count lowered by one. stop() only sets a flag, which the next delivered message checks before
 * doing anything.
 */
package com.fendabex.passengercab.module.home.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.amap.poisearch.util.d;

import java.lang.ref.WeakReference;

public class CountDownHandler extends Handler {

    private static final int ISSUE_TIME_COUNT_DOWN = 0x01;

    private boolean stopCountdown;

    private WeakReference<TextView> reference;

    private FinishListener finishListener;
    
    public interface FinishListener {
        void onFinish();
    }

    public CountDownHandler(TextView textView, FinishListener finishListener) {
        super(Looper.getMainLooper());
        this.reference = new WeakReference<>(textView);
        this.finishListener = finishListener;
        //初始化倒计时
        Message message = obtainMessage();
        message.what = ISSUE_TIME_COUNT_DOWN;
        message.arg1 = 5;
        stopCountdown = false;
        sendMessage(message);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        int time = msg.arg1;
        d.b("Time", "handleMessage time=" + time + ", stopCountdown=" + stopCountdown);
        if (what == ISSUE_TIME_COUNT_DOWN) {
            if (stopCountdown) {
                return;
            }
            // If the view has been collected, nothing further is posted and the countdown ends
            // without calling the listener.
            TextView tv = this.reference.get();
            d.b("Time", "handleMessage textView=" + tv);
            if (tv != null) {
                tv.setText("我知道了（" + time + "s）");
                if (time == 0 && finishListener != null) {
                    finishListener.onFinish();
                    stopCountdown = true;
                } else {
                    stopCountdown = false;
                    Message message = obtainMessage();
                    message.what = ISSUE_TIME_COUNT_DOWN;
                    // Pre-decrement: a message carrying 5 posts one carrying 4, so the label reads
                    // 5 down to 0 over about five seconds.
                    message.arg1 = --time;
                    sendMessageDelayed(message, 1000);
                }
            }
        }
    }

    public void stop() {
        stopCountdown = true;
    }

}
