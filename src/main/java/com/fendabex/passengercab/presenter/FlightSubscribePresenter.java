/*
 * Handles flight lookup and subscription for an order and keeps the local flight record in step.
 * Both lookups get a list back: none shows a failure toast, one goes straight to the view, several
 * open a date picker. queryFlightByDate's single result and every accepted subscription are
 * written to the local database through saveFlightInfo, which updates the row for the order id or
 * inserts one. The model is created in the constructor, so start has nothing to do.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.ad.FlightInfoRepository;
import com.fendabex.passengercab.callcar.FlightContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.database.LKMDatabase;
import com.fendabex.passengercab.net.bean.FlightInfo;
import com.fendabex.passengercab.net.bean.FlightInfoResponse;
import com.fendabex.passengercab.utils.ToastUtils;

public class FlightSubscribePresenter implements FlightContract.FlightPresenter {
    private FlightContract.FlightView view;
    /**
     * Ready as soon as the presenter is built, so no method here depends on start.
     */
    private FlightContract.FlightModel model;

    public FlightSubscribePresenter(FlightContract.FlightView view) {
        this.view = view;
        view.setPresenter(this);
        model = new FlightInfoRepository();
    }

    // Updates the stored flight info of the order if it exists, inserts it otherwise.
    private void saveFlightInfo(final FlightInfo flightInfo) {
        // Any error from the order-id query leads to an insert, not only a missing row. Both
        // branches write the flightInfo passed in here, not the row that was read back. The
        // read and the write run as one step on one thread, so two saves of the same order (the
        // lookup's and the subscription's) can't both insert.
        LKMDatabase.getInstance().getFlightInfoDao()
                .findByOrderId(flightInfo.getOrderId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.single())
                .subscribe(new io.reactivex.SingleObserver<FlightInfo>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(FlightInfo flightInfo0) {
                        LKMDatabase.getInstance().getFlightInfoDao().updateAll(flightInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LKMDatabase.getInstance().getFlightInfoDao().insertAll(flightInfo);
                    }
                });
    }

    @Override
    public void start() {

    }

    @Override
    public void selectFlight(final FlightInfo flightInfo) {
        // The flight is saved locally only after the server accepts the subscription; a failure
        // saves nothing.
        model.addFlight(flightInfo, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                saveFlightInfo(flightInfo);
                view.showToast("航班订阅成功");
            }

            @Override
            public void onFailure(String msg) {
                view.showToast("航班订阅失败");
            }
        });
    }

    @Override
    public void queryFlight(String flightNo, String serviceTime) {
        // This lookup carries no order id and never writes to the database.
        model.searchFlights(flightNo, serviceTime, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                FlightInfoResponse response = (FlightInfoResponse)result;
                if (response.getFlightInfo().size() == 0) {
                    view.showToast("航班信息获取失败");
                } else if (response.getFlightInfo().size() == 1) {
                    FlightInfo flightInfo = response.getFlightInfo().get(0);
                    view.fetchFlighInfoCompleted(flightInfo);
                } else {
                    view.showDatePicker(response.getFlightInfo());
                }
            }

            @Override
            public void onFailure(String msg) {
                // Network failures toast through ToastUtils, while an empty result goes through
                // the view.
                ToastUtils.showToast("网络异常");
            }
        });
    }

    @Override
    public void queryFlightByDate(String flightNo, String serviceTime, String orderId) {
        model.fetchFlightsByDate(flightNo, serviceTime, orderId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                FlightInfoResponse response = (FlightInfoResponse)result;
                if (response.getFlightInfo().size() == 0) {
                    view.showToast("航班信息获取失败");
                } else if (response.getFlightInfo().size() == 1) {
                    FlightInfo flightInfo = response.getFlightInfo().get(0);
                    view.fetchFlighInfoCompleted(flightInfo);
                    // The order id set here is the key saveFlightInfo looks up and writes under.
                    flightInfo.setOrderId(orderId);
                    saveFlightInfo(flightInfo);
                } else {
                    view.showDatePicker(response.getFlightInfo());
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast("网络异常");
            }
        });
    }

    @Override
    public void stop() {

    }
}
