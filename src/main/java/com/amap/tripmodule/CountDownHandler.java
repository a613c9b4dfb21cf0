/*
 * Runs a once-per-second countdown shown in a TextView on the main thread. start queues a tick
 * carrying the remaining seconds, and handleMessage shows it and re-sends itself one lower after
 * 1000 ms. At zero it posts a "countdown_to_wait_car" event instead of another tick. pause and
 * stop set a per-instance flag that makes the next tick return without rescheduling, and restart
 * resumes from the last value a tick carried.
 */
package com.amap.tripmodule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.fendabex.passengercab.event.Event;
import com.fendabex.passengercab.event.EventBus;

import java.lang.ref.WeakReference;

public class CountDownHandler extends Handler {
    /**
     * 用于记录消息发生的值
     */
    private int countTime;
    /**
     * When the view has been collected, the tick neither reschedules nor posts the event, so the
     * chain ends silently.
     */
    private WeakReference<TextView> reference;
    public static final int ISSUE_TIME_COUNT_DOWN = 1;
    //停止倒數
    public static boolean stopCountdown = false;
    // per-instance pause state, so one handler does not halt or resume another
    private boolean stopped = false;

    public CountDownHandler(Context context, TextView tv) {
        // Using the main looper keeps setText on the UI thread whichever thread builds the
        // handler.
        super(Looper.getMainLooper());
        reference = new WeakReference<TextView>(tv);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        int time = msg.arg1;
        // This is stored before the paused check, so a dropped tick still records its value:
        // paused while showing 7, the pending tick carrying 6 stores 6 and restart resumes at 6.
        countTime = time;
        //根据消息类型 更新UI
        switch (what) {
            case ISSUE_TIME_COUNT_DOWN:
                if (stopped) {
                    return;
                }

                TextView textView = reference.get();
                if (textView != null) {
                    textView.setText(String.valueOf(time));
                    if (time == 0) {
                        // No message is sent at zero, so this event ends the chain.
                        EventBus.getInstance().post(new Event("countdown_to_wait_car", Integer.valueOf(-2)));
                    } else {
                        Message message = obtainMessage();
                        message.what = ISSUE_TIME_COUNT_DOWN;
                        message.arg1 = time - 1;
                        sendMessageDelayed(message, 1000);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 暫停倒數
     */
    public void pause() {
        stopped = true;
    }

    /**
     * 繼續倒數
     */
    public void restart() {
        // This depends on countTime, which stop zeroes and later ticks overwrite.
        start(countTime);
    }

    /**
     * 開始倒數
     *
     * @param countdownTime 倒數時間
     */
    public void start(int countdownTime) {
        // drop a still pending tick so only one countdown chain runs
        removeMessages(ISSUE_TIME_COUNT_DOWN);
        Message message = obtainMessage();
        message.what = ISSUE_TIME_COUNT_DOWN;
        message.arg1 = countdownTime;
        // The flag is cleared before sending, so this first tick is not dropped by a previous
        // pause.
        stopped = false;
        sendMessage(message);
    }

    /**
     * 停止倒數
     */
    public void stop() {
        stopped = true;
        countTime = 0;
    }
}
