package com.fendabex.passengercab.net.bean;

/**
 * Server time from the timestamp request, in epoch milliseconds.
 */
public class TimeNowResponse extends ProtocolResponse {
    private long nowTime;

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }
}
