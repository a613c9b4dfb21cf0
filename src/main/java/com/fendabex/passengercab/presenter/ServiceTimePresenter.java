/*
 * Fills the service time picker from the server's clock. confirmTime, usable only after start has
 * created the repository, fetches the current server time, turns it into a TimeSlotPicker schedule
 * and passes it to the view; a failed request only shows a network-error toast.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.ad.HomeRepository;
import com.fendabex.passengercab.callcar.OrderApi;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.callcar.TimePickerContract;
import com.fendabex.passengercab.net.bean.TimeNowResponse;
import com.fendabex.passengercab.utils.TimeSlotPicker;
import com.fendabex.passengercab.utils.ToastUtils;

public class ServiceTimePresenter implements TimePickerContract.TimePickerPresenter {
    private MainActivity activity;
    private TimePickerContract.TimePickerView view;
    private OrderApi model;

    public ServiceTimePresenter(TimePickerContract.TimePickerView view, MainActivity activity) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        model = new HomeRepository();
    }

    @Override
    public void stop() {

    }

    @Override
    public void confirmTime() {
        model.getServerTime(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                TimeNowResponse response = (TimeNowResponse)result;
                TimeSlotPicker builder = new TimeSlotPicker();
                // The returned picker replaces the empty one, so the view gets slots computed from
                // the server's time rather than the device's.
                builder = builder.buildSchedule(response.getNowTime());
                view.initOptionPicker(builder);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast("网络异常");
            }
        });
    }
}
