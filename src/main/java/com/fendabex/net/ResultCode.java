/*
 * Outcome category that RequestResult carries to each callback.
 */
package com.fendabex.net;

public enum ResultCode {
	SUCCESS,
	FAILED,
	CANCEL,
    TOKEN_ERROR,
}
