package com.fendabex.passengercab.net.bean;

/**
 * Common envelope of every reply: code 0 means success, message is shown to the user otherwise.
 */
public class ProtocolResponse {
    protected int code;
    protected String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
