package com.fendabex.passengercab.net.bean;

/**
 * Whole reply {code, message, data} mapped by Gson for GenericRequest; T is the type of data.
 */
public class ResultEntity<T> extends ProtocolResponse {
    private T data;

    public T getData() {
        return data;
    }
}
