package com.amap.api.col.track;

/**
 * Receives the codes MessageDispatcher dispatches.
 */
public interface MessageTarget {
    void dispatch(int code);
}
