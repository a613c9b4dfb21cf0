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
         * deletePassenger has no callback, while fetchPassengers returns a typed list, so deletions
         * report no result through this interface.
         */
        void deletePassenger(HistoricalPassengerBean bean);
    }

}
