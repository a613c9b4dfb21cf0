/*
 * Three delivery choices an event subscriber can name for where it runs.
 */
package com.fendabex.passengercab.event;

public enum ThreadMode {
    /**
     * 保持与事件提交所在的线程一致
     */
    PostThread,
    /**
     * 通知主线程中收到响应事件的消息
     */
    MainThread,
    /**
     * 在后台线程中通知收到响应事件的消息
     */
    BackgroundThread
}
