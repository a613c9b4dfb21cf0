/*
 * Performs the network calls behind the flight model contract: adding a flight to an order,
 * searching flights by text and date, and fetching one flight's details. Each method builds one
 * request object, attaches an anonymous Callback, and hands it to RequestLauncher, so results
 * arrive asynchronously and are relayed to the caller's ResultCallback. No state is kept between
 * calls, and the phone number used for detail lookups is read from UserPreferences when the method
 * runs.
 */
package com.fendabex.passengercab.ad;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.callcar.FlightContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.FlightInfo;
import com.fendabex.passengercab.net.bean.FlightInfoResponse;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.request.AddFlightRequest;
import com.fendabex.passengercab.net.request.FlightInfoRequest;
import com.fendabex.passengercab.net.request.FlightQueryRequest;
import com.fendabex.passengercab.utils.UserPreferences;

/**
 * @description 航班信息数据操作类
 */
public class FlightInfoRepository implements FlightContract.FlightModel {
    /**
     * Submits an AddFlightRequest built from flight number, planned arrival time, both city codes
     * and order id.
     */
    @Override
    public void addFlight(FlightInfo info, ResultCallback callback) {
        RequestLauncher.launch(new AddFlightRequest(new Callback<ProtocolResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, ProtocolResponse bean, RequestResult result) {
                // A null body is reported as a failure with an empty message before the code is
                // read, so the switch below never dereferences null.
                if (bean == null) {
                    callback.onFailure("");
                    return;
                }
                // Only the protocol code is checked, not the transport result: code 0 passes the
                // whole response to onSuccess, code 1 reports failure with an empty message, and
                // any other code calls neither method.
                switch (bean.getCode()) {
                    case 0: //添加成功
                        callback.onSuccess(bean);
                        break;
                    case 1: //添加失败
                        callback.onFailure("");
                        break;
                    default:
                        break;
                }
            }
        }, info.getFlightNo(), info.getPlanArriveTime(), info.getDeptCityCode(),info.getDestCityCode(),
                info.getOrderId()));
    }

    @Override
    public void searchFlights(String searchContent, String flightDate, ResultCallback callback) {
        RequestLauncher.launch(new FlightQueryRequest(new Callback<FlightInfoResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, FlightInfoResponse bean, RequestResult result) {
                // Only a SUCCESS transport result reaches the callback, with the full response;
                // every other result code calls neither onSuccess nor onFailure.
                switch (result.getResultCode()) {
                    case SUCCESS:
                        callback.onSuccess(bean);
                        break;
                    default:
                        break;
                }
            }
        }, searchContent, flightDate));
    }

    @Override
    public void fetchFlightsByDate(String flightNo, String deptDate, String orderId, ResultCallback callback) {
        // The request also carries the phone number stored in UserPreferences, read when this
        // method runs; the response is forwarded on SUCCESS only, as in searchFlights.
        RequestLauncher.launch(new FlightInfoRequest(new Callback<FlightInfoResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, FlightInfoResponse bean, RequestResult result) {
                switch (result.getResultCode()) {
                    case SUCCESS:
                        callback.onSuccess(bean);
                        break;
                    default:
                        break;
                }
            }
        }, flightNo, deptDate, UserPreferences.getInstance().getPhoneNumber(), orderId));
    }
}
