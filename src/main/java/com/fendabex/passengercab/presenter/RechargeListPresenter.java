/*
 * Fetches recharge entries from a repository and passes them to the view.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.ad.RechargeRepository;
import com.fendabex.passengercab.callcar.RechargeContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.GetRechargeListResponse;

/**
 * start must run before loadRechargeList, as the repository is created there.
 */
public class RechargeListPresenter implements RechargeContract.RechargePresenter {

    private RechargeContract.RechargeModel model;
    private RechargeContract.RechargeView view;
    public RechargeListPresenter(RechargeContract.RechargeView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        model=new RechargeRepository();
    }

    @Override
    public void stop() {

    }

    public void loadRechargeList() {
        // The raw result is cast to GetRechargeListResponse. A failure calls
        // updateAccountInfo(null), so the view must accept null as well as a list. Nothing else
        // tells an empty screen apart from an error.
        model.fetchRechargeList(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                GetRechargeListResponse rechargeListResponse = (GetRechargeListResponse) result;
                view.updateAccountInfo(rechargeListResponse.getRechargeInfos());
            }

            @Override
            public void onFailure(String message) {
                view.updateAccountInfo(null);
            }
        });
    }
}
