/*
 * Extends ProtocolResponse with three lists of order ids, one each for real-time, reserved and
 * unpaid orders. It holds ids rather than numbers, so each count comes from the size of the
 * matching list.
 */
package com.fendabex.passengercab.net.bean;

import java.util.List;

public class UnfinishedOrderCountResponse extends ProtocolResponse
{
    /**
     * Unlike UndoOrderResponse, none of these lists is initialised, so each getter returns null
     * until its setter is called.
     */
    private List<String> realTimeOrderIds;
    private List<String> reserveOrderIds;
    private List<String> unpaidOrderIds;

    public List<String> getRealTimeOrderIds()
    {
        return this.realTimeOrderIds;
    }

    public List<String> getReserveOrderIds()
    {
        return this.reserveOrderIds;
    }

    public List<String> getUnpaidOrderIds() {
        return this.unpaidOrderIds;
    }

    public void setRealTimeOrderIds(List<String> realTimeOrderIds) {
        this.realTimeOrderIds = realTimeOrderIds;
    }

    public void setReserveOrderIds(List<String> reserveOrderIds) {
        this.reserveOrderIds = reserveOrderIds;
    }

    public void setUnpaidOrderIds(List<String> unpaidOrderIds) {
        this.unpaidOrderIds = unpaidOrderIds;
    }
}
