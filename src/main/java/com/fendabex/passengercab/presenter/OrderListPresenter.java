/*
 * Pages through trip records, either filtered by a keyword or unfiltered. Both paths share one
 * page counter and one result callback. The counter starts at 1, is reset by a refresh, and
 * advances only after a non-empty page.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.ad.OrderPassengerRepository;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.callcar.TripRecordContract;
import com.fendabex.passengercab.net.bean.OrderPassengerListResponse;
import com.fendabex.passengercab.net.bean.TripRecord;

import java.util.List;

public class OrderListPresenter implements TripRecordContract.TripRecordPresenter{

    private OrderPassengerRepository model;
    /**行程记录组件*/
    private TripRecordContract.TripRecordView view;
    /**页索引*/
    private final int firstPage = 1;
    private int currentPage = firstPage;
    public OrderListPresenter(TripRecordContract.TripRecordView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        model = new OrderPassengerRepository();
    }

    @Override
    public void stop() {

    }

    /**
     * 根据关键字和页索引查询行程记录
     * @param keyword 关键字
     * @param isRefresh true：刷新，false：加载更多
     */
    public void loadOrderPage(String keyword, boolean isRefresh) {
        if (isRefresh) {
            currentPage = firstPage;
        }
        // The keyword is not stored. Changing it without isRefresh set to true continues from the
        // old page counter, and switching to loadOrderList does the same.
        model.queryOrderPassengers(keyword, currentPage, listCallback);
    }

    public void loadOrderList(boolean isRefresh) {
        if (isRefresh) {
            currentPage = firstPage;
        }
        model.queryOrderPassengers(currentPage, listCallback);
    }

    /**
     * Created along with the presenter and reused by every request. It reads view and currentPage
     * at the moment each response arrives. An empty list and a failure both reach the view as
     * null. For example, an empty first page calls refreshData(null) and leaves the counter at 1.
     */
    private ResultCallback<OrderPassengerListResponse> listCallback = new ResultCallback<OrderPassengerListResponse>() {
        @Override
        public void onSuccess(OrderPassengerListResponse result) {
            List<TripRecord> list = result.getOrderList();
            boolean empty = list == null || list.isEmpty();
            if (view != null) {

                if (currentPage == firstPage) {
                    if (empty) {
                        view.refreshData(null);
                        return;
                    } else {
                        view.refreshData(list);
                    }
                } else {
                    if (empty) {
                        view.loadMoreData(null);
                        return;
                    } else {
                        view.loadMoreData(list);
                    }
                }
                // Reached only after a non-empty page, so an empty page is requested again on the
                // next load-more.
                currentPage ++;
            }

        }

        @Override
        public void onFailure(String message) {
            if (view != null) {
                if (currentPage == firstPage) {
                    view.refreshData(null);
                } else {
                    view.loadMoreData(null);
                }
            }
        }
    };
}
