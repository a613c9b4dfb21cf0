/*
 * Wraps a list of TripRecord entries in a ProtocolResponse.
 */
package com.fendabex.passengercab.net.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderPassengerListResponse extends ProtocolResponse
{

    /**
     * Starts as an empty ArrayList, so getOrderList returns non-null until setOrderList(null) is
     * called.
     */
    private List<TripRecord> orderList = new ArrayList<>();

    public List<TripRecord> getOrderList ()
    {
        return orderList;
    }

    public void setOrderList (List<TripRecord> orderList)
    {
        this.orderList = orderList;
    }

}
