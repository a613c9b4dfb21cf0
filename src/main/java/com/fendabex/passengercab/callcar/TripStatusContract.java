/*
 * Lets the presenter react to a status change for a given order id, or to a refresh, while the
 * view redraws its panel from a state code and an order record.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;

public interface TripStatusContract {

    interface TripStatusView extends BaseView<TripStatusPresenter> {

        void upDatePanel(int state, OrderRecordResponse mOrderRecord);
    }

    public interface TripStatusPresenter extends BasePresenter<TripStatusView> {

        void onStatusChanged(String order_id);

        void onStatusRefresh();
    }

}
