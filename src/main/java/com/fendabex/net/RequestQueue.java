/*
 * Limits how many requests run at once. New requests join pending, and dispatchPending moves them
 * in arrival order to running, starting each on its own new thread, until maxConcurrent are
 * running. When a request finishes, normally or by throwing, it leaves running and the next
 * pending one starts. With a limit of 5 and 7 enqueued, 5 start at once and 2 wait.
 */
package com.fendabex.net;

import java.util.Iterator;
import java.util.Vector;

class RequestQueue {
	private final Vector<Request> pending = new Vector<Request>();
	private final Vector<Request> running = new Vector<Request>();
	private final int maxConcurrent;

	RequestQueue(int maxConcurrent) {
		this.maxConcurrent = maxConcurrent;
	}

	private void dispatchPending() {
		if (running.size() >= maxConcurrent) {
			return;
		}
		if (pending.isEmpty()) {
			return;
		}
		Iterator<Request> iterator = pending.iterator();
		Request request;
		while (iterator.hasNext()) {
			request = iterator.next();
			iterator.remove();
			running.add(request);
			startRequest(request);
			if (running.size() >= maxConcurrent) {
				break;
			}
		}
	}

	private void startRequest(final Request request) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RequestExecutor executor = new RequestExecutor(request);
					executor.execute();
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					onRequestFinished(request);
				}
			}
		});
		thread.start();
	}

	private synchronized void onRequestFinished(Request request) {
		running.remove(request);
		dispatchPending();
	}

	synchronized void enqueue(Request request) {
		pending.add(request);
		dispatchPending();
	}
}
