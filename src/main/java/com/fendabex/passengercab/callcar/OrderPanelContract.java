/*
 * Lets an order panel view redraw from a state code and an order record. Its presenter has entry
 * points for a price change, which carries an engine-off flag and a damages amount, and for a
 * refresh.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;

public interface OrderPanelContract {
    interface OrderPanelView extends BaseView<OrderPanelPresenter> {

        void upDatePanel(int state, OrderRecordResponse mOrderRecord);//刷新面板
    }

    interface OrderPanelPresenter extends BasePresenter<OrderPanelView> {

        void onPriceChanged(boolean isEngineOff, double damages);

        void onRefresh();

    }
}
