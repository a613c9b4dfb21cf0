/*
 * Adds and edits a contact through two server endpoints and reports the outcome to a callback
 * passed in by the caller. login sends name and phone to the add-contact path; loginWithCode also
 * sends an id, to the edit-contact path. Both put the fields in a string map, wrap it in a
 * GenericRequest with a response callback and launch it through RequestLauncher. The reply is
 * logged as JSON; code 0 goes to onSuccess, any other code passes the server message to onFailure,
 * and a null reply gives a fixed failure message.
 */
package com.fendabex.passengercab.presenter;

import com.google.gson.Gson;
import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.callcar.AuthContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.ResultEntity;
import com.fendabex.passengercab.net.request.GenericRequest;
import com.fendabex.passengercab.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增联系人
 */

public class ContactPresenterImpl implements AuthContract.AuthPresenter {

    private AuthContract.AuthView view;
    private AuthContract.AuthPresenter model;

    /**
     * Registers itself as the view's presenter as soon as it is built.
     */
    public ContactPresenterImpl(AuthContract.AuthView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        model = new ContactPresenterImpl(view);
    }

    @Override
    public void stop() {

    }

    @Override
    public void login(String name, String phone, final ResultCallback callback) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("name", name);
        mapParams.put("phone", phone);

        // Each call builds and launches a new request; nothing is reused between calls.
        GenericRequest getCouponsRequest = new GenericRequest("/user/security/add-contact", mapParams, new Callback<ResultEntity>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, ResultEntity response, RequestResult requestResult) {
                // The reply is logged before any null check, so a null response is logged too.
                Gson gson = new Gson();
                LogUtils.log(!(gson instanceof Gson) ? gson.toJson(response)
                        : NBSGsonInstrumentation.toJson((Gson) gson, response));
                // With a null callback the request is still sent and the reply logged, but the
                // outcome goes nowhere.
                if (callback != null) {
                    if (response != null) {
                        if (response.getCode() == 0) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(response.getMessage());
                        }
                    } else {
                        callback.onFailure("请求失败");
                    }
                }
            }
        });
        RequestLauncher.launch(getCouponsRequest);
    }

    @Override
    public void loginWithCode(String id, String name, String phone, final ResultCallback callback) {
        Map<String, String> mapParams = new HashMap<>();
        // id picks the existing contact to edit; apart from it and the path, this request is
        // handled exactly like login.
        mapParams.put("id",id);
        mapParams.put("name", name);
        mapParams.put("phone", phone);

        GenericRequest getCouponsRequest = new GenericRequest("/user/security/edit-contact", mapParams, new Callback<ResultEntity>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, ResultEntity response, RequestResult requestResult) {
                Gson gson = new Gson();
                LogUtils.log(!(gson instanceof Gson) ? gson.toJson(response)
                        : NBSGsonInstrumentation.toJson((Gson) gson, response));
                if (callback != null) {
                    if (response != null) {
                        if (response.getCode() == 0) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(response.getMessage());
                        }
                    } else {
                        callback.onFailure("请求失败");
                    }
                }
            }
        });
        RequestLauncher.launch(getCouponsRequest);
    }
}
