/*
 * Selects body handling: NORMAL uses a prebuilt body, UPLOAD streams with progress, DOWNLOAD reads
 * the raw stream.
 */
package com.fendabex.net;

public enum RequestType {
	NORMAL,
	UPLOAD,
	DOWNLOAD,
}
