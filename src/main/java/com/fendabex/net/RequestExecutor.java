/*
 * Runs one request synchronously over HttpURLConnection on the calling thread. execute fires
 * start, then performRequest opens and configures the connection, sends the body for POST, checks
 * the status and reads the reply; the resulting RequestResult goes to deliverResult. Uploads
 * stream from the request's upload stream while a side thread reports progress once a second, and
 * other types write a prebuilt body. Cancellation is checked before sending, after sending, after
 * reading and on errors, and the connection is disconnected in a finally block.
 */
package com.fendabex.net;

import android.os.Build;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

@NBSInstrumented
class RequestExecutor {
	private Request request;
	/**
	 * Set once an upload's copy ends, whether it succeeded or threw; this flag stops the polling
	 * thread.
	 */
	private boolean finished;
	private HttpURLConnection connection;

	RequestExecutor(Request request) {
		this.request = request;
		request.setExecutor(this);
	}

	private long copyStream(InputStream is, OutputStream os) throws IOException {
		return copyStream(is, os, null);
	}

	private long copyStream(InputStream is, OutputStream os, ProgressHolder progressHolder) throws IOException {
		long totalRead = 0;
		byte[] buffer = new byte[4096];
		int bytesRead = -1;
		// The loop also stops once the request is cancelled, so a cancelled transfer returns a
		// partial count rather than throwing.
		while ((bytesRead = is.read(buffer)) != -1 && !request.isCancelled()) {
			os.write(buffer, 0, bytesRead);
			totalRead += bytesRead;
			if (progressHolder != null) {
				progressHolder.setProgress(totalRead);
			}
		}
		return totalRead;
	}

	/**
	 * Progress is reported every 1000 ms rather than per buffer and is clamped to total. If 5000
	 * bytes have been copied but the upload length is 4096, it reports 4096 of 4096.
	 */
	private void startProgressPolling(final ProgressHolder progressHolder, final long total) {
		Thread thread = new Thread(new Runnable() {
			private long current;

			private boolean shouldPoll() {
				return !finished && !request.isCancelled();
			}

			@Override
			public void run() {
				while (shouldPoll()) {
					current = progressHolder.getProgress();
					current = current < total ? current : total;
					request.onProgress(current, total);
					try {
						// Interruption is ignored; the loop ends only through shouldPoll.
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
					}
				}
			}
		});
		thread.start();
	}

	private void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	private void writeRequestBody(OutputStream os) throws Exception {
		if (request.getRequestType() == RequestType.UPLOAD) {
			InputStream is = request.getUploadStream();
			try {
				ProgressHolder progressHolder = new ProgressHolder();
				long total = request.getUploadLength();
				startProgressPolling(progressHolder, total);
				copyStream(is, os, progressHolder);
				// A final explicit call reports completion, because the poller may be asleep when
				// the copy ends and miss the last value.
				request.onProgress(total, total);
			} finally {
				// Set in finally so the poller stops even when the copy throws.
				finished = true;
				closeQuietly(is);
			}
		} else {
			request.writeBody(os);
		}
		// Flushing the BufferedOutputStream pushes any buffered bytes to the connection before the
		// response is requested.
		os.flush();
	}

	private void applyHeaders(HttpURLConnection connection, Map<String, String> headers) {
		if (headers == null) {
			return;
		}
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			connection.setRequestProperty(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * DOWNLOAD requests get the raw stream; all other types are read fully into memory and handed
	 * over as one byte array.
	 */
	private boolean readResponseBody(InputStream is) throws IOException {
		if (request.getRequestType() == RequestType.DOWNLOAD) {
			return request.readResponse(is);
		} else {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			try {
				copyStream(is, os);
				return request.handleBytes(os.toByteArray());
			} finally {
				closeQuietly(os);
			}
		}
	}

	private void applySdkCompat() {
		if (Build.VERSION.SDK_INT < 8) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	private RequestResult performRequest() {
		// Lets the JDK HTTP client set headers it would otherwise refuse.
		System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
		try {
			applySdkCompat();
			String urlString = request.getUrl();
			URL url = new URL(urlString);
			connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            // activation-code and user-guide lookups use a shorter connect timeout
            if (urlString.contains("checkCodeIsActivate")||urlString.contains("getUserGuideInfo")) {
                connection.setConnectTimeout(5000);
            }else{
                connection.setConnectTimeout(20000);
            }
			// Reads wait up to 20 s whatever the URL.
			connection.setReadTimeout(20000);
			String contentType = request.getContentType();
			if (!TextUtils.isEmpty(contentType)) {
				connection.setRequestProperty("Content-Type", contentType);
			}
			// First cancellation check, before any bytes are sent.
			if (request.isCancelled()) {
				return RequestResult.cancelled();
			}
			String method = request.getMethod();
			// Only POST and GET are accepted. GET sends nothing, and any other method throws
			// IllegalArgumentException, which the catch below turns into a FAILED result.
			if ("POST".equalsIgnoreCase(method)) {
				connection.setDoOutput(true);
				connection.setUseCaches(false);
				// Custom headers are applied only here, so a GET sends just the Content-Type set
				// above.
				applyHeaders(connection, request.getHeaders());
				if (request.getRequestType() == RequestType.UPLOAD) {
					// A chunk length of 0 selects the default chunk size, so the upload is
					// streamed instead of being buffered whole.
					connection.setChunkedStreamingMode(0);
				}
				OutputStream os = new BufferedOutputStream(connection.getOutputStream());
				writeRequestBody(os);
			} else if ("GET".equalsIgnoreCase(method)) {
				// 啥也不干
			} else {
				throw new IllegalArgumentException();
			}
			if (request.isCancelled()) {
				return RequestResult.cancelled();
			}
			int rspCode = connection.getResponseCode();
			// 401 maps to TOKEN_ERROR. Any other code except 200 fails with the code as its
			// message; for example, 500 gives "500".
			if (401 == rspCode) {
				return RequestResult.tokenError();
			}
			if (HttpURLConnection.HTTP_OK != rspCode) {
				return RequestResult.failed(String.valueOf(rspCode));
			}
			InputStream is = new BufferedInputStream(connection.getInputStream());

			boolean success = false;
			if (rspCode >= HttpURLConnection.HTTP_OK && rspCode <= 299) {
				request.setResponseHeaders(connection.getHeaderFields());
				success = readResponseBody(is);

				if (request.isCancelled()) {
					return RequestResult.cancelled();
				}
				// A false result from readResponse or handleBytes yields FAILED with PARSE_ERROR,
				// and a cancel during the read takes precedence over both.
				return success ? RequestResult.success() : RequestResult.failed("PARSE_ERROR");

			} else {
				return RequestResult.failed(rspCode + " " + connection.getResponseMessage());
			}

		} catch (UnknownHostException e) {
			// An unknown host becomes FAILED without the stack trace or the cancellation check
			// that other errors get.
			return RequestResult.failed(e.getClass().getName() + " " + e.getMessage());
		} catch (Throwable e) {
			e.printStackTrace();
			// If the request was cancelled, the exception is reported as CANCEL, not as a failure.
			if (request.isCancelled()) {
				return RequestResult.cancelled();
			}
			// This exception message is treated like a 401 and mapped to TOKEN_ERROR.
			if ("No authentication challenges found".equals(e.getMessage())) {
				return RequestResult.tokenError();
			}
			return RequestResult.failed(e.getClass().getName() + " " + e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Blocks until the request completes, so the start and result callbacks fire on the thread
	 * that calls execute.
	 */
	void execute() {
		request.start();
		RequestResult requestResult = performRequest();
		request.deliverResult(requestResult);
	}

	/**
	 * Shared between the copying thread, which writes the byte count, and the polling thread,
	 * which reads it.
	 */
	private static class ProgressHolder {
		long progress;

		public long getProgress() {
			return progress;
		}

		public void setProgress(long progress) {
			this.progress = progress;
		}
	}
}
