package com.amap.api.col.track;

/**
 * A message queued in MessageDispatcher: its code and its data.
 */
public class MessageEvent {
    public int code;
    public Object data;
}
