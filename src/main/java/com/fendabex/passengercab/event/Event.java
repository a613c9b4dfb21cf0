package com.fendabex.passengercab.event;

public class Event {
    private final String tag;
    private boolean cancelled;
    private boolean sticky;
    private ThreadMode2 threadMode = ThreadMode2.MainThread;
    private Object[] params;

    public Event(String tag) {
        this.tag = tag;
    }

    public Event(String tag, Object... params) {
        this.tag = tag;
        this.params = params;
    }

    public String getTag() {
        return tag;
    }

    public void setThreadMode(ThreadMode2 threadMode) {
        if (threadMode == null) {
            return;
        }
        this.threadMode = threadMode;
    }

    public synchronized Object[] getParams() {
        return params;
    }

    public boolean isSticky() {
        return sticky;
    }

    public ThreadMode2 getThreadMode() {
        return threadMode;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
