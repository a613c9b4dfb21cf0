/*
 * Pages through order history of one type with a page counter that starts at 1, is reset by a
 * refresh, and advances only after a non-empty page. Responses go to the view's refreshData or
 * loadMoreData. null stands for both an empty page and a failure.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.ad.OrderListRepository;
import com.fendabex.passengercab.callcar.OrderHistoryContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.OrderPassengerListResponse;
import com.fendabex.passengercab.net.bean.TripRecord;

import java.util.List;

/**
 * start must run before loadTripRecords. orderType is passed through unchanged on every page.
 */
public class TripRecordListPresenter implements OrderHistoryContract.OrderHistoryPresenter {

    /** 历史订单记录模型接口*/
    private OrderHistoryContract.OrderHistoryModel model;

    /** 历史订单记录组件 */
    private OrderHistoryContract.OrderHistoryView view;

    /** 页索引 */
    private final int firstPage = 1;
    /** 记录当前的页索引 */
    private int currentPage = firstPage;
    public TripRecordListPresenter(OrderHistoryContract.OrderHistoryView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        model = new OrderListRepository();
    }

    @Override
    public void stop() {

    }

    /**
     * orderType is not stored, so changing it without isRefresh set to true keeps the page counter
     * from the previous type.
     */
    public void loadTripRecords(int orderType, boolean isRefresh) {

        if(isRefresh){
            currentPage = firstPage;
        }

        // The branch below uses currentPage as read when the response arrives. For example, a
        // refresh requests page 1, ten records call refreshData(list), and the counter becomes 2.
        // A following load-more that returns an empty page calls loadMoreData(null) and keeps the
        // counter at 2.
        model.fetchOrderHistory(orderType, currentPage, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List<TripRecord> list = ((OrderPassengerListResponse)result).getOrderList();
                boolean empty = list == null || list.isEmpty();
                if (view != null) {
                    // 刷新历史订单行程数据
                    if (currentPage == firstPage) {
                        if (empty) {
                            view.refreshData(null);
                            return;
                        } else {
                            view.refreshData(list);
                        }
                    } else { // 加载更多数据
                        if (empty) {
                            view.loadMoreData(null);
                            return;
                        } else {
                            view.loadMoreData(list);
                        }
                    }
                    // The early returns skip this line, so an empty page is requested again on the
                    // next load-more.
                    currentPage ++;
                }
            }

            @Override
            public void onFailure(String message) {
                if (view != null) { // 刷新或加载更多历史订单行程失败
                    if (currentPage == firstPage) {
                        view.refreshData(null);
                    } else {
                        view.loadMoreData(null);
                    }
                }
            }
        });
    }
}
