/*
 * Immutable outcome of a request: a ResultCode plus a message. Only code in this package can
 * create one. success, tokenError and cancelled carry fixed messages, while failed carries an HTTP
 * code, exception text or PARSE_ERROR.
 */
package com.fendabex.net;

public class RequestResult {
	private final ResultCode resultCode;
	private final String message;

	private RequestResult(ResultCode resultCode, String message) {
		this.resultCode = resultCode;
		this.message = message;
	}

	static RequestResult success() {
		return new RequestResult(ResultCode.SUCCESS, "NET_SUCCESS");
	}

	static RequestResult failed(String message) {
		return new RequestResult(ResultCode.FAILED, message);
	}

    static RequestResult tokenError() {
        return new RequestResult(ResultCode.TOKEN_ERROR, "TOKEN_ERROR");
    }

	static RequestResult cancelled() {
		return new RequestResult(ResultCode.CANCEL, "NET_CANCEL");
	}

	public ResultCode getResultCode() {
		return resultCode;
	}

	public String getMessage() {
		return message;
	}
}
