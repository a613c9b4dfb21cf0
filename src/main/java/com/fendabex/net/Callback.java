/*
 * Listener for one request: the start and progress hooks do nothing by default, and onResult must
 * be implemented.
 */
package com.fendabex.net;

public abstract class Callback<Response> {
	public void onStart() {

	}

	public void onProgress(long current, long total) {

	}

	public abstract void onResult(
			CallbackDispatcher dispatcher,
			Response response,
			RequestResult requestResult);
}
