/*
 * Connects the comment view to a HomeRepository model and does nothing more: the constructor
 * registers with the view and start creates the model, which no method here calls.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.ad.HomeRepository;
import com.fendabex.passengercab.callcar.CommentContract;
import com.fendabex.passengercab.callcar.OrderApi;

public class MenuPresenter implements CommentContract.CommentPresenter {
    private OrderApi model;
    private CommentContract.CommentView view;
    private MainActivity activity;

    public MenuPresenter(CommentContract.CommentView view, MainActivity mainActivity) {
        this.view = view;
        this.activity = mainActivity;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        model = new HomeRepository();
    }

    @Override
    public void stop() {

    }
}
