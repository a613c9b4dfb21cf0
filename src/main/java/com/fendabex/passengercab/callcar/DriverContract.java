/*
 * Declares a driver view that redraws its panel from a state code and an order record. Its
 * presenter is notified when a driver is selected, by booking id, and when the driver arrives.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;

public interface DriverContract {
    interface DriverView extends BaseView<DriverPresenter> {

        void upDatePanel(int state, OrderRecordResponse mOrderRecord);//刷新面板
    }

    interface DriverPresenter extends BasePresenter<BaseView> {
        // 司机点击
        void onDriverSelected(String lastBookingId);


        void onDriverArrived();


    }
}
