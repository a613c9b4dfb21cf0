package com.fendabex.passengercab.callcar;

import android.os.Bundle;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.net.bean.AdInfo;
import com.fendabex.passengercab.net.bean.UserInfo;

import java.util.List;

public interface MainContract {

    interface MainModel {

        /**
         * Both fetches use raw callbacks, so the presenter must cast success data to the user info
         * or city list it passes on.
         */
        void fetchUserInfo(ResultCallback result);

        void fetchCityList(ResultCallback result);
    }


    interface MainView extends BaseView<MainPresenter> {

        void setMainCallCarState(int mTagId, Bundle args);

        void setUserNamePhoto(UserInfo userInfo);

        //供外部调用的接口方法，更新面板
        void setAdapterData(List<AdInfo> adInfosList, boolean isShowAd);
    }

    interface MainPresenter extends BasePresenter<MainView> {
        void fetchOrderState(String orderId, String from);

        //处理更新状态
        void handleCallCarState(int orderStatus, String orderId, String from);

        /**
         * No callback here; results reach the view through setAdapterData and setUserNamePhoto.
         */
        void loadUserInfo();

        void loadCityList();

        void loadAds();

        // The names the fragments and JPushReceiver call, all with (orderId, from): each fetches
        // the order and maps its status to a state, as fetchOrderState does.
        default void queryOrderStatus(String orderId, String from) { fetchOrderState(orderId, from); }

        default void refreshOrderState(String orderId, String from) { fetchOrderState(orderId, from); }

        default void refreshOrderStatus(String orderId, String from) { fetchOrderState(orderId, from); }

        default void changeState(String orderId, String from) { fetchOrderState(orderId, from); }
    }
}
