package com.amap.api.col.track;

/**
 * A protocol or HTTP error of the track service's requests.
 */
public class AmapException extends Exception {
    private int errorCode = -1;

    public AmapException(String message) {
        super(message);
    }

    public AmapException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
