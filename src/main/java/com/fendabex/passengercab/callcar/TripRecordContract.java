/*
 * Pairs a trip record presenter with a view that takes TripRecord lists through separate refresh
 * and load-more calls, the same methods the order history view has.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.net.bean.TripRecord;

import java.util.List;

public interface TripRecordContract {

    interface TripRecordPresenter extends BasePresenter<TripRecordView> {
    }

    interface TripRecordView extends BaseView<TripRecordPresenter> {
        void refreshData(List<TripRecord> main);
        void loadMoreData(List<TripRecord> main);

    }

}
