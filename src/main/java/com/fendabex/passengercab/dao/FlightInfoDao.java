/*
 * Declares batch insert and batch update of flight records, plus an asynchronous lookup by order
 * id.
 */
package com.fendabex.passengercab.dao;

import io.reactivex.Single;

import com.fendabex.passengercab.net.bean.FlightInfo;

public interface FlightInfoDao {
    void insertAll(FlightInfo... users);

    void updateAll(FlightInfo... users);

    Single<FlightInfo> findByOrderId(String orderId);
}
