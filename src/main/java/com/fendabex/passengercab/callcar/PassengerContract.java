package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.net.bean.HistoricalPassengerBean;

import java.util.List;

public interface PassengerContract {

    interface PassengerPresenter extends BasePresenter<PassengerView> {

    }

    interface PassengerView extends BaseView<PassengerPresenter> {

        void updatePassengerInfo(List<HistoricalPassengerBean> itemlists);
    }

    interface PassengerModel {

        void fetchPassengers(ResultCallback<List<HistoricalPassengerBean>> result);

        /**
         * savePassenger has no callback, while fetchPassengers returns a typed list, so saves
         * report no result through this interface.
         */
        void savePassenger(HistoricalPassengerBean bean);
    }

}
