/*
 * Asks the forecast-cost repository for an order's estimated fare and passes the result to the
 * view, or shows a network-error toast on failure.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.ad.ForecastCostRepository;
import com.fendabex.passengercab.callcar.FareContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.ForecastCostBean;
import com.fendabex.passengercab.utils.ToastUtils;

public class ForecastCostPresenterImpl implements FareContract.FarePresenter {

    private FareContract.FareModel model;
    private FareContract.FareView view;

    public ForecastCostPresenterImpl(FareContract.FareView view) {
        this.view = view;
        this.view.setPresenter(this);
        // Unlike the other presenters, the model is created in the constructor, so queryForecast
        // works before start().
        this.model = new ForecastCostRepository();
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void queryForecast(String orderId) {
        model.fetchForecastCost(orderId, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The untyped callback's result is cast to ForecastCostBean before it reaches the
                // view.
                ForecastCostBean result = (ForecastCostBean) obj;
                view.setData(result);
            }

            @Override
            public void onFailure(String errMsg) {
                // errMsg is ignored; every failure shows the same toast and the view is not
                // updated.
                ToastUtils.showToast("网络异常");
            }
        });
    }
}
