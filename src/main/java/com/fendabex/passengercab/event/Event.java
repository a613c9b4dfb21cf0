/*
 * Describes one bus message: a tag matched against subscriber keys, optional params, and a
 * ThreadMode that tells EventBus where to deliver it. The mode is MainThread unless changed.
 */
package com.fendabex.passengercab.event;

public class Event {
    private final String tag;
    private boolean cancelled;
    private boolean sticky;
    private ThreadMode threadMode = ThreadMode.MainThread;
    private Object[] params;

    public Event(String tag) {
        this.tag = tag;
    }

    /**
     * params stays null when the tag-only constructor is used.
     */
    public Event(String tag, Object... params) {
        this.tag = tag;
        this.params = params;
    }

    public String getTag() {
        return tag;
    }

    public void setThreadMode(ThreadMode threadMode) {
        // A null mode is ignored, so the current one is kept.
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

    public ThreadMode getThreadMode() {
        return threadMode;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
