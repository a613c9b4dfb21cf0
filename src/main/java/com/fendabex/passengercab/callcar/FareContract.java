/*
 * Splits the fare estimate into three parts: a model that fetches the forecast cost for an order
 * id, a presenter that queries it, and a view that takes the ForecastCostBean.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.net.bean.ForecastCostBean;

public interface FareContract {

    interface FareModel {

        /**
         * The raw callback leaves the success data untyped.
         */
        void fetchForecastCost(String orderId, ResultCallback result);

    }

    interface FareView extends BaseView<FarePresenter> {

        void setData(ForecastCostBean forecastCost);
    }

    interface FarePresenter extends BasePresenter<FareView> {

        void queryForecast(String orderId);
    }

}
