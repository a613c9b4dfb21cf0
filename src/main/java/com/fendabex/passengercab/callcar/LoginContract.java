/*
 * Connects a login screen to its presenter and model. The view exposes the typed phone number and
 * password, shows loading or messages, restores the login button and closes the screen. The
 * presenter handles the click, validates input and binds input listeners to a TextView.
 */
package com.fendabex.passengercab.callcar;

import android.widget.TextView;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.net.bean.GetTokenResponse;
import com.fendabex.passengercab.net.bean.ProtocolResponse;

public interface LoginContract {
    interface LoginView extends BaseView<LoginPresenter> {

        void showLoading();

        void showMsg(String msg);

        void recoverLoginBtn();

        void toCloseLoginActivity();

        String getmActLoginEtPwd();

        String getmActHomeEtPhone();

    }

    public interface LoginPresenter extends BasePresenter<LoginView> {

        void onLoginClick();

        boolean isInputValid();

        void bindInputListener(TextView textView);


    }

    public interface LoginModel {
        void saveAccount(String account, String password);

        /**
         * Unlike saveAccount, which returns nothing, fetchToken and sendSmsCode report through
         * typed callbacks carrying the token or protocol response.
         */
        void fetchToken(String loginName, String password, ResultCallback<GetTokenResponse> result);

        void sendSmsCode(String mobile, ResultCallback<ProtocolResponse> result);

    }
}
