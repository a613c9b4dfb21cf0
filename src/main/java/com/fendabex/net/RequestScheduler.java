/*
 * Routes each request by priority to one of two shared queues: LOW runs at most 3 at a time, and
 * every other priority at most 5.
 */
package com.fendabex.net;

public class RequestScheduler {
	private static final RequestQueue lowPriorityQueue = new RequestQueue(3);
	private static final RequestQueue defaultQueue = new RequestQueue(5);

	public static void submit(Request request) {
		selectQueue(request).enqueue(request);
	}

	private static RequestQueue selectQueue(Request request) {
		return request.getPriority() == Priority.LOW ? lowPriorityQueue : defaultQueue;
	}
}
