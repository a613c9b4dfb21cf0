/*
 * Contract between a request and its executor: the executor reads the URL, method, headers,
 * content type and request type, and writes the body or upload stream. It then feeds back response
 * headers, bytes or stream, progress and the final result. isCancelled is polled between steps to
 * stop early.
 */
package com.fendabex.net;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public interface Request {
	public String getUrl();

	public Map<String, String> getHeaders();

	public Priority getPriority();

	public void onProgress(long current, long total);

	public void setExecutor(RequestExecutor executor);

	public void deliverResult(RequestResult result);

	public void writeBody(OutputStream os) throws Exception;

	public boolean readResponse(InputStream is);

	public boolean setResponseHeaders(Map<String, List<String>> headers);

	public boolean handleBytes(byte[] bytes);

	public RequestType getRequestType();

	public InputStream getUploadStream();

	public String getMethod();

	public String getContentType();

	public long getUploadLength();

	public void start();

	public boolean isCancelled();
}
