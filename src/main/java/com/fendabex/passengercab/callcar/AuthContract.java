/*
 * Pairs an authentication view with a presenter offering password login and SMS-code login, each
 * of which reports its outcome through a raw ResultCallback.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;

public interface AuthContract {

    interface AuthView<T> extends BaseView<AuthPresenter> {

    }

    interface AuthPresenter extends BasePresenter {

        void login(String phoneNumber,String passWord,ResultCallback result);

        void loginWithCode(String phoneNumber,String sms_code,String error,ResultCallback result);
    }
}
