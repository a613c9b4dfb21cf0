/*
 * Supports sharing a trip. The model fetches the share content for an order id as a typed
 * ShareTripContentResponse, and the charter status through a raw callback. The presenter offers
 * WeChat, QQ and SMS sharing, link copy, image save, cancel and a charter-status refresh. The view
 * redraws its panel, shows a distance and time, and opens or dismisses a price dialog.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;
import com.fendabex.passengercab.net.bean.ShareTripContentResponse;

public interface ShareTripContract {
    interface ShareTripView extends BaseView<ShareTripPresenter> {

        void upDatePanel(int state, OrderRecordResponse mOrderRecord);

        void refleshWarpDT(String warpDis, int time);

        void DialogDismiss();

        /**
         * Takes the total price as a double but the gas price as an int.
         */
        void showDialog(int state, double totalPrice, int gasPrice);
    }

    public interface ShareTripPresenter extends BasePresenter<ShareTripView> {

        void shareToWechat(String url);

        void shareToQq(String url);

        void shareToSms();

        void copyLink();

        void saveImage();

        void onShareCancel();

        void refreshCharterStatus();
    }


    interface ShareTripModel {
        void fetchShareContent(String orderId, ResultCallback<ShareTripContentResponse> result);

        void fetchCharterStatus(String orderId, ResultCallback result);
    }

}
