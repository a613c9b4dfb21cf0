/*
 * Implements OrderApi by launching one request per method and mapping the reply onto the caller's
 * ResultCallback. Most methods share a two-level check. The transport result must be SUCCESS and a
 * body must be present; then a body code of 0 means success and any other code reports the body's
 * message. A transport failure or a missing body reports the transport message instead.
 * getAdInfoList also reads the stored city code from UserPreferences, and getUnreadCount reports
 * failures differently from the rest.
 */
package com.fendabex.passengercab.ad;

import android.text.TextUtils;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.net.ResultCode;
import com.fendabex.passengercab.callcar.OrderApi;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.AdInfoListResponse;
import com.fendabex.passengercab.net.bean.CancelOrderResponse;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;
import com.fendabex.passengercab.net.bean.TimeNowResponse;
import com.fendabex.passengercab.net.bean.UnReadResponse;
import com.fendabex.passengercab.net.bean.UnfinishedOrderCountResponse;
import com.fendabex.passengercab.net.request.AdListRequest;
import com.fendabex.passengercab.net.request.CancelOrderRequest;
import com.fendabex.passengercab.net.request.OrderDetailRequest;
import com.fendabex.passengercab.net.request.TimestampRequest;
import com.fendabex.passengercab.net.request.UnfinishedOrderCountRequest;
import com.fendabex.passengercab.net.request.UnreadCountRequest;
import com.fendabex.passengercab.utils.UserPreferences;

public class HomeRepository implements OrderApi {

    @Override
    public void getServerTime(final ResultCallback<TimeNowResponse> callback) {
        RequestLauncher.launch(new TimestampRequest(new Callback<TimeNowResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, TimeNowResponse model, RequestResult result) {
                if (ResultCode.SUCCESS.equals(result.getResultCode()) && model != null) {
                    if (model.getCode() == 0) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.getMessage());
                    }
                } else {
                    callback.onFailure(result.getMessage());
                }

            }
        }));
    }

    @Override
    public void getOrderRecord(String orderNo, final ResultCallback<OrderRecordResponse> callback) {
        RequestLauncher.launch(new OrderDetailRequest(orderNo, new Callback<OrderRecordResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, OrderRecordResponse model, RequestResult result) {
                if (result.getResultCode() == ResultCode.SUCCESS && model != null) {
                    if (model.getCode() == 0) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.getMessage());
                    }
                } else {
                    callback.onFailure(result.getMessage());
                }
            }
        }));
    }

    @Override
    public void cancelOrder(String orderId, String cancelReson, Boolean isSupport, final ResultCallback<CancelOrderResponse> callback) {
        RequestLauncher.launch(new CancelOrderRequest(new Callback<CancelOrderResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, CancelOrderResponse model, RequestResult result) {
                ResultCode resultCode = result.getResultCode();
                if (ResultCode.SUCCESS.equals(resultCode) && model != null) {
                    if (model.getCode() == 0) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.getMessage());
                    }
                } else {
                    callback.onFailure(result.getMessage());
                }
            }
        }, orderId, cancelReson, isSupport));
    }

    @Override
    public void getUnfinishedOrderCount(final ResultCallback<UnfinishedOrderCountResponse> callback) {
        RequestLauncher.launch(new UnfinishedOrderCountRequest(new Callback<UnfinishedOrderCountResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, UnfinishedOrderCountResponse model, RequestResult result) {
                if (ResultCode.SUCCESS.equals(result.getResultCode()) && model != null) {
                    if (model.getCode() == 0) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.getMessage());
                    }
                } else {
                    callback.onFailure(result.getMessage());
                }
            }
        }));
    }

    @Override
    public void getAdInfoList(String param, final ResultCallback callback) {
        // Falls back to city code "010" when no current city is stored
        RequestLauncher.launch(new AdListRequest(new Callback<AdInfoListResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, AdInfoListResponse model, RequestResult result) {
                if (result.getResultCode() == ResultCode.SUCCESS && model != null) {
                    if (model.getCode() == 0) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.getMessage());
                    }
                } else {
                    callback.onFailure(result.getMessage());
                }
            }
        }, param, TextUtils.isEmpty(UserPreferences.getInstance().getCurrentCityCode()) ?
                "010" : UserPreferences.getInstance().getCurrentCityCode()));
    }

    @Override
    public void getUnreadCount(final ResultCallback callback) {
        RequestLauncher.launch(new UnreadCountRequest(new Callback<UnReadResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, UnReadResponse model, RequestResult result) {
                if (ResultCode.SUCCESS.equals(result.getResultCode())) {
                    if (model != null && model.getCode() == 0) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure("");
                    }
                }
            }
        }));
    }

}
