/*
 * Holds the error code, message and detail of a refresh reply.
 */
package com.amap.api.col.track;

/**
 * Reply of RefreshRequest.
 */
public class RefreshResult {
    public int errorCode;
    public String errorMsg;
    public String errorDetail;
}
