/*
 * Abstract base for JSON POST requests: it registers the caller's callback, answers the executor's
 * setup queries with fixed defaults, and leaves only body building and response parsing to
 * subclasses. The executor calls start, then writeBody, which sends the bytes from buildBody, then
 * setResponseHeaders and handleBytes, which passes the whole reply to parseResponse. deliverResult
 * then gives each listener whatever value parseResponse left in the response field, or null if
 * none was set.
 */
package com.fendabex.net;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRequest<Response> extends CallbackDispatcher<Response> implements Request {
	protected boolean cancelled;
	protected Response response;
	protected RequestExecutor executor;

	/**
	 * Cleared and refilled by setResponseHeaders, so it holds only the latest response's headers.
	 */
	protected final HashMap<String, List<String>> headers = new HashMap<String, List<String>>();

	public BaseRequest(Callback<Response> callback) {
		addListener(callback);
	}

	@Override
	public Priority getPriority() {
		return Priority.DEFAULT;
	}

	@Override
	public void onProgress(long current, long total) {
		notifyProgress(current, total);
	}

	@Override
	public void setExecutor(RequestExecutor executor) {
		this.executor = executor;
	}

	@Override
	public void deliverResult(RequestResult result) {
		notifyResult(response, result);
	}

	@Override
	public void writeBody(OutputStream os) throws Exception {
		byte[] body = buildBody();
		// A null body writes nothing, so the POST goes out empty.
		if (body != null) {
			os.write(body);
		}
	}

	@Override
	public boolean readResponse(InputStream is) {
		// Returning false makes a DOWNLOAD-type request end as FAILED with PARSE_ERROR unless a
		// subclass overrides this.
		return false;
	}

	@Override
	public boolean setResponseHeaders(Map<String, List<String>> headers) {
		this.headers.clear();
		this.headers.putAll(headers);
		return true;
	}

	@Override
	public boolean handleBytes(byte[] bytes) {
		// Any exception from parsing is printed and becomes false, which the executor reports as
		// PARSE_ERROR.
		try {
			return parseResponse(bytes);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public RequestType getRequestType() {
		return RequestType.NORMAL;
	}

	protected abstract boolean parseResponse(byte[] bytes) throws Exception;

	@Override
	public InputStream getUploadStream() {
		return null;
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public String getContentType() {
		return "application/json";
	}

	@Override
	public long getUploadLength() {
		return 0;
	}

	protected abstract byte[] buildBody() throws Exception;

	@Override
	public void start() {
		notifyStart();
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}
}
