/*
 * Pages trip history. The model fetches one page of a given size through a raw callback, and the
 * view takes TripRecord lists through separate refresh and load-more calls.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.net.bean.TripRecord;

import java.util.List;

public interface OrderHistoryContract {
    interface OrderHistoryView extends BaseView<OrderHistoryPresenter> {

        void refreshData(List<TripRecord> main);
        void loadMoreData(List<TripRecord> main);
    }
    
    interface OrderHistoryPresenter extends BasePresenter<OrderHistoryView> {
        
    }
    
    interface OrderHistoryModel {
        
        void fetchOrderHistory(int page, int loadSize, ResultCallback result);
        
    }

}
