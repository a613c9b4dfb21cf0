/*
 * Serves as the base for requests whose result goes to a listener collection held by
 * com.fendabex.net.BaseRequest. notifyResult posts a single Runnable to the application's UI
 * handler. That Runnable calls onResult on each listener, passing this request, the response and
 * the result.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.application.LKMApplication;

/** Delivers the result to every registered listener on the UI thread. */
public abstract class ListenerBroadcastRequest<Response> extends com.fendabex.net.BaseRequest<Response> {
    /**
     * Package-private, so only classes in this package can extend it.
     */
    ListenerBroadcastRequest(Callback<Response> callbackListener) {
        super(callbackListener);
    }

    @Override
    protected void notifyResult(final Response response, final RequestResult result) {
        // The lock covers only the posting step; the loop over listeners runs later, when the UI
        // thread executes the Runnable.
        synchronized (listeners) {
            LKMApplication.getInstance().getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (Callback<Response> listener : listeners) {
                        listener.onResult(ListenerBroadcastRequest.this, response, result);
                    }
                }
            });
        }
    }
}
