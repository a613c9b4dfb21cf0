package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.ad.HomeRepository;
import com.fendabex.passengercab.callcar.OrderApi;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.callcar.ServiceStateContract;
import com.fendabex.passengercab.data.AppState;
import com.fendabex.passengercab.net.bean.UnReadResponse;
import com.fendabex.passengercab.net.bean.UnfinishedOrderCountResponse;
import com.fendabex.passengercab.utils.ToastUtils;

/**
 * Presenter for the service-state view. Creating it sets view state 1 and hides the flight button.
 */
public class OrderStatusPresenter implements ServiceStateContract.ServiceStatePresenter {
    private OrderApi model;
    private MainActivity activity;

    public OrderStatusPresenter(ServiceStateContract.ServiceStateView view, MainActivity mainActivity) {
        this.activity = mainActivity;
        view.setPresenter(this);
        view.setServiceState(1);
        activity.showFlightButton(false);
    }

    @Override
    public void start() {
        model = new HomeRepository();
    }

    @Override
    public void stop() {

    }

    @Override
    public void onStart() {
        // The unfinished-order count is fetched in onStart, and onPause hides it again.
        model.getUnfinishedOrderCount( new ResultCallback<UnfinishedOrderCountResponse>() {
            @Override
            public void onSuccess(UnfinishedOrderCountResponse response) {
                activity.setUnpaidOrderNumShow(response);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast("网络异常");
            }
        });
    }

    @Override
    public void onPause() {
        activity.setUnfinishedOrderNumHide();
    }

    @Override
    public void onResume() {
        model.getUnreadCount(new ResultCallback<UnReadResponse>()  {
            @Override
            public void onSuccess(UnReadResponse response) {
                int unreads = response.getUnreads();
                // enabled is true only when the unread count is exactly 1. Both 0 and 2 give
                // false.
                AppState.getInstance().enabled = unreads == 1;
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast("网络异常");
            }
        });
    }
}
