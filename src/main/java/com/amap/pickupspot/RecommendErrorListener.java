/*
 * Receives the status code and message of every recommendation response.
 */
package com.amap.pickupspot;

public interface RecommendErrorListener {
    void onError(int code, String msg);
}
