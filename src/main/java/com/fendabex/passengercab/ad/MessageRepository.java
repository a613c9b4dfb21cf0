/*
 * Loads one page of messages of a given type and reports the parsed list, or a fixed failure
 * message, to the caller's ResultCallback.
 */
package com.fendabex.passengercab.ad;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.callcar.MessageContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.MessageListResponse;
import com.fendabex.passengercab.net.request.MessageListRequest;

public class MessageRepository implements MessageContract.MessageModel {

    @Override
    public void fetchMessages(int type, int page, final ResultCallback callback) {
        RequestLauncher.launch(new MessageListRequest(new Callback<MessageListResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, MessageListResponse model, RequestResult result) {
                if (model != null && model.getCode() == 0) {
                    callback.onSuccess(model);
                } else {
                    callback.onFailure("请求数据失败");
                }
            }
        }, page, type));
    }
}
