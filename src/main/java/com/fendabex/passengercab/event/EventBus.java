/*
 * Delivers tagged events to registered subscribers whose key equals the event tag. A single
 * instance, created on first use through a holder class, keeps subscribers sorted by descending
 * priority, so higher priorities are called first. post checks the event and then picks the thread
 * from its ThreadMode: PostThread runs on the caller, MainThread hops to the main looper when
 * needed, and BackgroundThread starts a thread only when called from the main thread. Cancelled
 * events skip this and reach each matching subscriber on a new thread of its own. postDelayed
 * schedules post on the main handler.
 */
package com.fendabex.passengercab.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EventBus {
    private final List<Subscriber> subscribers = new ArrayList<>(16);
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Orders by descending priority. For priorities 0 and 5, compare(p0, p5) returns 5 - 0 = 5,
     * which places the priority-5 subscriber first.
     */
    private Comparator<Subscriber> priorityComparator = new Comparator<Subscriber>() {
        @Override
        public int compare(Subscriber subscriber1, Subscriber subscriber2) {
            if (subscriber1 == null || subscriber2 == null) {
                return 0;
            }
            return subscriber2.getPriority() - subscriber1.getPriority();
        }
    };

    private EventBus() {
    }

    public static EventBus getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void dispatchToSubscribers(Event event) {
        Object[] snapshot;
        // Copying under the lock lets subscribers register or unregister inside onEvent without
        // disturbing this loop.
        synchronized (subscribers) {
            snapshot = subscribers.toArray();
        }
        String key = event.getTag();
        for (Object object : snapshot) {
            // A sticky event leaves the loop before reaching any subscriber, so it is delivered to
            // none here.
            if (event.isSticky()) {
                break;
            }
            if (object == null) {
                continue;
            }
            Subscriber subscriber = (Subscriber) object;
            if (key.equals(subscriber.getKey())) {
                // A subscriber that throws is logged, and the remaining subscribers still run.
                try {
                    subscriber.onEvent(event);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void post(final Event event) {
        if (event == null) {
            return;
        }
        String tag = event.getTag();
        // Null events and null or empty tags are dropped silently.
        if (tag == null || tag.length() == 0) {
            return;
        }
        synchronized (subscribers) {
            if (event.isCancelled()) {
                // Threads are started while the lock is held, but each subscriber then runs
                // concurrently on its own thread.
                for (Object object : subscribers.toArray()) {
                    if (object == null) {
                        continue;
                    }
                    final Subscriber subscriber = (Subscriber) object;
                    if (tag.equals(subscriber.getKey())) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    subscriber.onEvent(event);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }
                }
                return;
            }
        }
        ThreadMode threadMode = event.getThreadMode();
        switch (threadMode) {
            case PostThread:
                break;
            case MainThread:
                // When already on the main thread, delivery falls through and happens
                // synchronously.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dispatchToSubscribers(event);
                        }
                    });
                    return;
                }
                break;
            case BackgroundThread:
                // Off the main thread, the current thread is already a background one, so delivery
                // happens here.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    break;
                }
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        dispatchToSubscribers(event);
                    }
                });
                thread.start();
                return;
            default:
                throw new IllegalStateException("Unknown EventMode!");
        }
        dispatchToSubscribers(event);
    }

    public void postDelayed(final Event event, long delayMillis) {
        ThreadMode threadMode = event.getThreadMode();
        // The delayed runnable runs on the main thread. A PostThread event posted from another
        // thread is therefore switched to BackgroundThread to keep delivery off the main thread,
        // and this changes the event object itself.
        if (ThreadMode.PostThread.equals(threadMode) && Looper.myLooper() != Looper.getMainLooper()) {
            event.setThreadMode(ThreadMode.BackgroundThread);
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.this.post(event);
            }
        }, delayMillis);
    }

    public void register(Subscriber subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscribers) {
            // Re-registering an equal subscriber moves it instead of duplicating it, and the
            // stable sort keeps registration order among equal priorities.
            if (subscribers.contains(subscriber)) {
                subscribers.remove(subscriber);
            }
            subscribers.add(subscriber);
            Collections.sort(subscribers, priorityComparator);
        }
    }

    public void unregister(Subscriber subscriber) {
        synchronized (subscribers) {
            if (subscribers.contains(subscriber)) {
                subscribers.remove(subscriber);
            }
        }
    }

    private static class InstanceHolder {
        private static final EventBus INSTANCE = new EventBus();
    }
}
