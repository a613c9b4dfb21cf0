/*
 * Keeps a list of callbacks and sends each start, progress and result event to all of them in
 * registration order. Every add and every notification locks the list, so each callback runs while
 * that lock is held.
 */
package com.fendabex.net;

import java.util.ArrayList;

public abstract class CallbackDispatcher<Response> {
	protected final ArrayList<Callback> listeners = new ArrayList<Callback>();

	protected void addListener(Callback<Response> listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	protected void notifyResult(Response response, RequestResult requestResult) {
		synchronized (listeners) {
			for (Callback listener : listeners) {
				listener.onResult(this, response, requestResult);
			}
		}
	}

	protected void notifyProgress(long current, long total) {
		synchronized (listeners) {
			for (Callback listener : listeners) {
				listener.onProgress(current, total);
			}
		}
	}

	protected void notifyStart() {
		synchronized (listeners) {
			for (Callback listener : listeners) {
				listener.onStart();
			}
		}
	}
}
