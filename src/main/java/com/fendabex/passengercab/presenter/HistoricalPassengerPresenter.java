/*
 * Loads and deletes saved passengers through a repository created in start, and pushes fetched
 * lists to the view.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.ad.PassengerHistoryRepository;
import com.fendabex.passengercab.callcar.PassengerContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.HistoricalPassengerBean;

import java.util.List;

/**
 * start must run before any load or save, since the repository is created there.
 */
public class HistoricalPassengerPresenter implements PassengerContract.PassengerPresenter {

    private PassengerContract.PassengerModel model;
    private PassengerContract.PassengerView view;
    /**
     * The view receives this presenter immediately, before start has created the repository.
     */
    public HistoricalPassengerPresenter(PassengerContract.PassengerView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        model = new PassengerHistoryRepository();
    }

    @Override
    public void stop() {

    }

    public void loadHistoricalPassengers() {
        // Passes the fetched list to the view unchanged. On failure nothing is shown and the view
        // keeps its current list.
        model.fetchPassengers(new ResultCallback<List<HistoricalPassengerBean>>() {
            @Override
            public void onSuccess(List<HistoricalPassengerBean> result) {
                view.updatePassengerInfo(result);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    public void deletePassenger(HistoricalPassengerBean historicalPassengerBean) {
        // Deletes without refreshing the view; the caller has already removed the row.
        model.deletePassenger(historicalPassengerBean);

    }
}
