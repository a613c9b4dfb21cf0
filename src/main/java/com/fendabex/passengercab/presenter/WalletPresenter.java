/*
 * Fetches the wallet and hands the whole response to the view as one object.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.ad.WalletRepository;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.callcar.WalletContract;
import com.fendabex.passengercab.net.bean.MyWalletResponse;

/**
 * start must run before loadAccountInfo, since the repository is created there.
 */
public class WalletPresenter implements WalletContract.WalletPresenter {

    private WalletContract.WalletModel model;
    private WalletContract.WalletView view;

    public WalletPresenter(WalletContract.WalletView view) {
        this.view = view;
        this.view.setPresenter(this);
    }



    @Override
    public void start() {
        model = new WalletRepository();
    }



    @Override
    public void stop() {

    }

    public void loadAccountInfo() {

        // The raw result is cast to MyWalletResponse. A failure is ignored, so the view keeps
        // whatever it showed before and gets no error signal.
        model.fetchWallet(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                MyWalletResponse walletResponse = (MyWalletResponse) result;
                view.updateAccountInfo(walletResponse);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }


}
