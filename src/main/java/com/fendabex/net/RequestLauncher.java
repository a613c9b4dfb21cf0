/*
 * Public entry point that hands a request to the scheduler.
 */
package com.fendabex.net;

public class RequestLauncher {
	public static void launch(Request request) {
		RequestScheduler.submit(request);
	}
}
