/*
 * Network side of creating a ride order: loading user tags and car types, estimating the price,
 * submitting the order, and loading ads for an order. Every method launches one request through
 * RequestLauncher and answers on the given ResultCallback. fetchUserTags, fetchCarTypes and
 * fetchAdList check the transport result, a null body and the protocol code in that order;
 * estimatePrice and createOrder check only the first two.
 */
package com.fendabex.passengercab.ad;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.net.ResultCode;
import com.fendabex.passengercab.callcar.OrderCreateContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.AdInfoListResponse;
import com.fendabex.passengercab.net.bean.CarLevelBean;
import com.fendabex.passengercab.net.bean.CarTypeListResponse;
import com.fendabex.passengercab.net.bean.FlightInfo;
import com.fendabex.passengercab.net.bean.ForecastResponse;
import com.fendabex.passengercab.net.bean.OrderRequestInfo;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.bean.UserTagListResponse;
import com.fendabex.passengercab.net.request.AdListRequest;
import com.fendabex.passengercab.net.request.CallCarRequest;
import com.fendabex.passengercab.net.request.CarTypeListRequest;
import com.fendabex.passengercab.net.request.ForecastRequest;
import com.fendabex.passengercab.net.request.UserTagListRequest;
import com.fendabex.passengercab.utils.UserPreferences;

import java.util.List;

public class TripRepository implements OrderCreateContract.OrderCreateModel {

    @Override
    public void fetchUserTags(int serviceId, ResultCallback callback) {
        // When the stored city code is null or empty (TextUtils.isEmpty covers both), the fixed
        // code "010" is sent instead; the value is fixed here, before the request is built.
        String cityCode = TextUtils.isEmpty(UserPreferences.getInstance().getCurrentCityCode()) ? "010" : UserPreferences.getInstance().getCurrentCityCode();

        RequestLauncher.launch(new UserTagListRequest(new Callback<UserTagListResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, UserTagListResponse data, RequestResult result) {
                // Three-way outcome: a failed transport or a null body reports the transport
                // message; otherwise code 0 succeeds and any other code reports the body's own
                // message. For example, SUCCESS with code 2 calls onFailure(data.getMessage()).
                if(result.getResultCode() != ResultCode.SUCCESS||data==null){
                    callback.onFailure(result.getMessage());
                }
                else if(data.getCode()==0) {
                    callback.onSuccess(data);
                }else{
                    callback.onFailure(data.getMessage());
                }
            }
        },cityCode,serviceId));
    }

    /**
     * Requests the car type list for the order's city code and service type id; no order is
     * submitted here.
     */
    @Override
    public void fetchCarTypes(OrderRequestInfo bean, ResultCallback callback) {
        // The service type id is sent as text through String.valueOf, so a value of 3 becomes "3".
        RequestLauncher.launch(new CarTypeListRequest(new Callback<CarTypeListResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, CarTypeListResponse data, RequestResult result) {
                if(result.getResultCode() != ResultCode.SUCCESS||data==null){
                    callback.onFailure(result.getMessage());
                }
                else if(data.getCode()==0) {
                    callback.onSuccess(data);
                }else{
                    callback.onFailure(data.getMessage());
                }
            }
        },bean.getCityCode(),String.valueOf(bean.getServiceTypeId())));

    }

    @Override
    public void estimatePrice(OrderRequestInfo bean, List<CarLevelBean> loctId, ResultCallback callback) {
        // The whole OrderRequestInfo object is handed to ForecastRequest as it is.
        RequestLauncher.launch(new ForecastRequest(new Callback<ForecastResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, ForecastResponse data, RequestResult result) {
                // The protocol code is not checked here: any non-null body on a SUCCESS transport
                // result goes to onSuccess, whatever its code.
                if(result.getResultCode() != ResultCode.SUCCESS||data==null){
                    callback.onFailure(result.getMessage());
                }else {
                    callback.onSuccess(data);
                }
            }
        },bean));
    }

    @Override
    public void createOrder(String carLevelId, int userTagId, String phoneNumber, String userName, String passengerName, String passengerPhoneNumber, PoiItem depPoiItem,
                            PoiItem destPoiItem, FlightInfo flightInfoBean, ResultCallback callback) {
        // All booking details, including the departure and destination PoiItems and the flight
        // info, go to CallCarRequest in this order with no checks here.
        RequestLauncher.launch(new CallCarRequest(new Callback<ProtocolResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, ProtocolResponse bean, RequestResult result) {
                // As in estimatePrice, success means a SUCCESS transport result with a non-null
                // body; whether the server accepted the order is left to the body's code, which
                // the caller must read.
                if(result.getResultCode() != ResultCode.SUCCESS||bean==null){
                    callback.onFailure(result.getMessage());
                }else {
                    callback.onSuccess(bean);
                }
            }
        },carLevelId,userTagId,phoneNumber,userName,passengerName,passengerPhoneNumber,depPoiItem,destPoiItem,flightInfoBean));
    }

    /**
     * Requests the ad list for the order and the current city, with the same "010" fallback as
     * fetchUserTags.
     */
    @Override
    public void fetchAdList(String orderId, ResultCallback callback) {
        // Failure reporting matches fetchUserTags: the transport message for a failed call or null
        // body, the body's message for a nonzero code.
        RequestLauncher.launch(new AdListRequest(new Callback<AdInfoListResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, AdInfoListResponse data, RequestResult result) {
                if(result.getResultCode() != ResultCode.SUCCESS||data==null){
                    callback.onFailure(result.getMessage());
                }
                else if(data.getCode()==0) {
                    callback.onSuccess(data);
                }else{
                    callback.onFailure(data.getMessage());
                }
            }
        }, orderId, TextUtils.isEmpty(UserPreferences.getInstance().getCurrentCityCode()) ? "010" : UserPreferences.getInstance().getCurrentCityCode()));
    }
}
