/*
 * Shows wallet data. The model fetches it through a raw callback, while the view takes a
 * MyWalletResponse, so the presenter has to convert the untyped result.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.net.bean.MyWalletResponse;

public interface WalletContract {

    interface WalletPresenter extends BasePresenter<WalletView> {
    }

    interface WalletView extends BaseView<WalletPresenter> {
        void updateAccountInfo(MyWalletResponse data);
    }

    interface WalletModel {
        void fetchWallet(ResultCallback result);
    }
}
