/*
 * Collects events by code on the caller's thread and replays them on a dedicated HandlerThread
 * when a flush event arrives. enqueue stores the latest event per code in a Hashtable, and an
 * event with code 153 posts a flush message. handleMessage then drains the table, posting each
 * stored event as a message with its own code, and forwards code 1 events to the MessageTarget.
 * destroy quits the thread and drops queued messages, after which both enqueue and handleMessage
 * return early.
 */
package com.amap.api.col.track;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MessageDispatcher implements Handler.Callback {

    private Map<Integer, MessageEvent> pendingMessages;
    private HandlerThread thread;
    private Handler handler;
    private MessageTarget listener;
    private boolean destroyed;


    public MessageDispatcher(Context context, MessageTarget target, MapConfig mapConfig) {
        this.pendingMessages = new Hashtable<Integer, MessageEvent>();
        this.listener = target;
        this.thread = new HandlerThread("AMapMessageHandler");
        this.thread.start();
        this.handler = new Handler(thread.getLooper(), this);
        this.destroyed = false;
    }

    public void destroy() {
        this.destroyed = true;
        if (this.thread != null) {
            this.thread.quit();
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    // 每种消息只缓存最新一条，收到 153 时统一派发
    public void enqueue(MessageEvent event) {
        try {
            if (destroyed)
                return;
            if (event == null) {
                return;
            }
            int eventCode = event.code;
            if (event.code == 153) {
                // A flush is posted only when something is waiting; the 153 event itself is never
                // stored.
                if (pendingMessages != null && pendingMessages.size() > 0)
                    handler.obtainMessage(153).sendToTarget();
            } else {
                synchronized (this.pendingMessages) {
                    // Codes 0x21 (33) and above are discarded; a second event with the same code
                    // before a flush replaces the first, so only the later one is delivered.
                    if (eventCode < 0x21) {
                        this.pendingMessages.put(eventCode, event);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            if (destroyed) return false;
            if (msg == null) return false;
            MessageEvent event = (MessageEvent) msg.obj;
            switch (msg.what) {
                case 1:
                    // The event's data must be an Integer; any other type throws a
                    // ClassCastException, which the catch below prints.
                    this.listener.dispatch(((Integer) event.data).intValue());
                    break;

                case 153: {
                    synchronized (this.pendingMessages) {
                        Set<Integer> keys = this.pendingMessages.keySet();
                        if (keys.size() > 0) {
                            Iterator<Integer> iterator = keys.iterator();
                            while (iterator.hasNext()) {
                                MessageEvent meg = pendingMessages.get(iterator.next());
                                // Removing through the key-set iterator deletes from the table
                                // itself, so one flush empties it; the re-posted messages run
                                // later on this same thread, after the lock is released.
                                iterator.remove();
                                handler.obtainMessage(meg.code, meg).sendToTarget();
                            }
                        }

                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
