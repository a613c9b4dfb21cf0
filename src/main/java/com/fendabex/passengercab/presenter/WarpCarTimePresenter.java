/*
 * Fetches the server's current time and builds a booking time-slot schedule from it for the view's
 * picker.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.ad.ConfigRepository;
import com.fendabex.passengercab.ad.HomeRepository;
import com.fendabex.passengercab.callcar.OrderApi;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.callcar.WarpCarContract;
import com.fendabex.passengercab.net.bean.TimeNowResponse;
import com.fendabex.passengercab.utils.TimeSlotPicker;
import com.fendabex.passengercab.utils.ToastUtils;

/**
 * Presenter for choosing a booking time. start must run before loadWarpCarTime, because the
 * repository is only created there.
 */
public class WarpCarTimePresenter implements WarpCarContract.WarpCarPresenter {

    private MainActivity activity;
    private OrderApi model;
    private WarpCarContract.WarpCarView view;
    private WarpCarContract.WarpCarModel remoteModel;
    public WarpCarTimePresenter(WarpCarContract.WarpCarView view,
                                MainActivity activity) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        model = new HomeRepository();
        remoteModel = new ConfigRepository();
    }

    @Override
    public void loadWarpCarTime() {

        // The server's time, not the device clock, is the base for buildSchedule, and the built
        // picker is handed to the view as a whole. On failure only a network-error toast appears
        // and no picker is set up.
        model.getServerTime(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                TimeNowResponse timeObj = (TimeNowResponse) result;
                TimeSlotPicker slotPicker = new TimeSlotPicker().buildSchedule(timeObj.getNowTime());
                view.initOptionPicker(slotPicker);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast("网络异常");
            }
        });
    }

    @Override
    public void cancelWarpCar() {
        // Sends no request and changes no state. It only notifies the view.
        view.onWarpCarTimeAdater();
    }

    @Override
    public void stop() {

    }
}
