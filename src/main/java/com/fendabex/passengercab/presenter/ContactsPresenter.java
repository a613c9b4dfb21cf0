/*
 * Sends security-setting requests and reads the contact list. Three update calls report back to a
 * callback supplied by the caller, and the list call feeds the view. A response counts as success
 * only when the body is non-null and its code is 0. Otherwise the server's message, or a fixed
 * failure text when there is no body, is passed on. Apart from the view, no state is kept between
 * calls.
 */
package com.fendabex.passengercab.presenter;

import com.google.gson.Gson;
import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.callcar.DataContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.ContactsInfo;
import com.fendabex.passengercab.net.bean.ResultEntity;
import com.fendabex.passengercab.net.request.GenericRequest;
import com.fendabex.passengercab.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls the request layer directly, with no repository. start loads the contact list at once.
 */
public class ContactsPresenter implements DataContract.DataPresenter {


    private DataContract.DataView view;

    public ContactsPresenter(DataContract.DataView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        onRetry();
    }

    /**
     * The keyword is sent under the key time to the share-time edit path. If resultCallback is
     * null, the request still goes out but its result is dropped.
     */
    @Override
    public void loadByKeyword(String keyword, final ResultCallback resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("time", keyword);
        GenericRequest request = new GenericRequest("/user/security/edit-sharetime", params, new Callback<ResultEntity>() {
            @Override
            public void onResult(CallbackDispatcher c, ResultEntity data, RequestResult result) {
                if (resultCallback != null) {
                    if (data != null) {
                        // Code 0 passes the whole ResultEntity to onSuccess. Any other code, for
                        // example 1, passes data.getMessage() to onFailure.
                        if (data.getCode() == 0L) {
                            resultCallback.onSuccess(data);
                        } else {
                            resultCallback.onFailure(data.getMessage());
                        }
                    } else {
                        // RequestResult is never read here, so a transport failure only shows up
                        // as a null body.
                        resultCallback.onFailure("请求失败");
                    }
                }
            }
        });
        RequestLauncher.launch(request);
    }

    @Override
    public void loadByState(boolean isOpen, final ResultCallback resultCallback) {
        Map<String, Object> params = new HashMap<>();
        // The boolean is sent as 1 for true and 0 for false under enable.
        params.put("enable", isOpen ? 1 : 0);
        GenericRequest request = new GenericRequest("/user/security/enable-contact", params, new Callback<ResultEntity>() {
            @Override
            public void onResult(CallbackDispatcher c, ResultEntity data, RequestResult result) {
                Gson gson = new Gson();
                // Writes the response to the log as JSON before the callback runs. gson is always
                // a Gson here, so the instrumented toJson branch is the one taken.
                LogUtils.log(!(gson instanceof Gson) ? gson.toJson(data) : NBSGsonInstrumentation.toJson((Gson) gson, data));
                if (resultCallback != null) {
                    if (data != null) {
                        if (data.getCode() == 0L) {
                            resultCallback.onSuccess(data);
                        } else {
                            resultCallback.onFailure(data.getMessage());
                        }
                    } else {
                        resultCallback.onFailure("请求失败");
                    }
                }
            }
        });
        RequestLauncher.launch(request);
    }

    /**
     * Same flow as loadByState, but it posts to the share-enable path instead of the
     * contact-enable path.
     */
    @Override
    public void refreshByState(boolean isOpen, final ResultCallback resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("enable", isOpen ? 1 : 0);
        GenericRequest request = new GenericRequest("/user/security/enable-share", params, new Callback<ResultEntity>() {
            @Override
            public void onResult(CallbackDispatcher c, ResultEntity data, RequestResult result) {
                if (resultCallback != null) {
                    if (data != null) {
                        if (data.getCode() == 0L) {
                            resultCallback.onSuccess(data);
                        } else {
                            resultCallback.onFailure(data.getMessage());
                        }
                    } else {
                        resultCallback.onFailure("请求失败");
                    }
                }
            }
        });
        RequestLauncher.launch(request);
    }


    @Override
    public void onRetry() {

        // Sends no parameters and takes no caller callback. On success the list goes to view.load.
        // Any failure, including a non-zero code, shows one fixed message through view.failure.
        GenericRequest request = new GenericRequest("/user/security/list-contact", null, new Callback<ResultEntity<List<ContactsInfo>>>() {
            @Override
            public void onResult(CallbackDispatcher c, ResultEntity<List<ContactsInfo>> data, RequestResult result) {
                Gson gson = new Gson();
                LogUtils.log(!(gson instanceof Gson) ? gson.toJson(data) : NBSGsonInstrumentation.toJson((Gson) gson, data));

                if (data != null && data.getCode() == 0L) {
                    view.load(data.getData());
                } else {
                    view.failure("请求数据失败");
                }
            }
        });
        RequestLauncher.launch(request);

    }

    @Override
    public void stop() {

    }
}
