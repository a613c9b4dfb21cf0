/*
 * Lists recharge options. The model fetches them through a raw callback, while the view takes an
 * ArrayList of RechargeInfo, so the presenter has to turn the untyped data into that list.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.net.bean.RechargeInfo;

import java.util.ArrayList;

public interface RechargeContract {
    interface RechargePresenter extends BasePresenter<RechargeView> {
    }

    interface RechargeView extends BaseView<RechargePresenter> {
        void updateAccountInfo(ArrayList<RechargeInfo> recharges);
    }

    interface RechargeModel {
        void fetchRechargeList(ResultCallback result);
    }

}
