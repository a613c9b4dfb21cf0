/*
 * Reports an asynchronous outcome as either typed data or an error message.
 */
package com.fendabex.passengercab.callcar;

/**
 * 应用层定义的回调
 * @param <T>
 */
public interface ResultCallback <T>{

    void onSuccess(T data);

    void onFailure(String errorMsg);
}
