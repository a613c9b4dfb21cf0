/*
 * Connects the login model contract to the network layer. SMS-code and token requests are launched
 * through RequestLauncher, and each reply becomes one onSuccess or onFailure call on the caller's
 * ResultCallback. A body whose code is 0 counts as success, any other code reports the body's
 * message, and a missing body reports the transport message. saveAccount only writes to the
 * UserPreferences singleton, so a caller that wants the token kept must pass it there after
 * fetchToken succeeds.
 */
package com.fendabex.passengercab.ad;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.net.ResultCode;
import com.fendabex.passengercab.callcar.LoginContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.GetTokenResponse;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.request.LoginRequest;
import com.fendabex.passengercab.net.request.SendSmsRequest;
import com.fendabex.passengercab.utils.UserPreferences;

public class AuthRepository implements LoginContract.LoginModel {

    @Override
    public void sendSmsCode(final String mobile, final ResultCallback<ProtocolResponse> callback) {
        RequestLauncher.launch(new SendSmsRequest(mobile, new Callback<ProtocolResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, ProtocolResponse model, RequestResult result) {
                if (model != null) {
                    if (model.getCode() == 0) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.getMessage());
                    }
                } else {
                    callback.onFailure(result.getMessage());
                }
            }
        }));
    }

    @Override
    public void saveAccount(String phone, String token) {
        UserPreferences.getInstance().setPhoneNumber(phone);
        UserPreferences.getInstance().setToken(token);
    }

    /**
     * Unlike sendSmsCode, the body is used only when the transport result is SUCCESS. Otherwise
     * the transport message is reported, even if a body was parsed.
     */
    @Override
    public void fetchToken(String number, String code, final ResultCallback<GetTokenResponse> callback) {
        RequestLauncher.launch(new LoginRequest(number, code, new Callback<GetTokenResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, GetTokenResponse model, RequestResult result) {
                if (result.getResultCode() == ResultCode.SUCCESS && model != null) {
                    if (model.getCode() == 0) {
                        callback.onSuccess(model);
                    } else {
                        callback.onFailure(model.getMessage());
                    }
                } else {
                    callback.onFailure(result.getMessage());
                }
            }
        }));
    }
}
