/*
 * Lists the order-related server calls. Each returns its result asynchronously through a
 * ResultCallback typed with its response bean: server time, one order record, cancellation,
 * unfinished-order count, ads and unread count.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.net.bean.AdInfoListResponse;
import com.fendabex.passengercab.net.bean.CancelOrderResponse;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;
import com.fendabex.passengercab.net.bean.TimeNowResponse;
import com.fendabex.passengercab.net.bean.UnReadResponse;
import com.fendabex.passengercab.net.bean.UnfinishedOrderCountResponse;

public interface OrderApi {

    //获取服务器时间
    void getServerTime(ResultCallback<TimeNowResponse> result);

    //订单Id
    void getOrderRecord(String orderId, ResultCallback<OrderRecordResponse> result);

    //订单取消
    void cancelOrder(String orderId, String reason, Boolean isCancel, ResultCallback<CancelOrderResponse> result);

    //未完成订单
    void getUnfinishedOrderCount(ResultCallback<UnfinishedOrderCountResponse> result);

    /**
     * Fetches the ad list for the given channel string and delivers it as an AdInfoListResponse.
     */
    void getAdInfoList(String channel, ResultCallback<AdInfoListResponse> result);

    //未读信息
    void getUnreadCount(ResultCallback<UnReadResponse> result);
}
