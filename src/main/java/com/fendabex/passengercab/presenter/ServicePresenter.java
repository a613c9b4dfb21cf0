/*
 * Links the trip view to a ServiceRepository model: the constructor registers this presenter with
 * the view and start creates the model, which nothing here calls.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.ad.ServiceRepository;
import com.fendabex.passengercab.callcar.TripContract;

public class ServicePresenter implements TripContract.TripPresenter {
    private TripContract.TripModel model;
    private MainActivity activity;
    private TripContract.TripView view;

    public ServicePresenter(TripContract.TripView view, MainActivity activity) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        model = new ServiceRepository();
    }

    @Override
    public void stop() {

    }
}
