package com.fendabex.passengercab.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The message queue holds only WeakRunnable handles. The strong reference to each posted task
 * lives in the node chain hanging off head.
 */
abstract class WeakHandler {
	private Lock lock = new ReentrantLock();
	/**
	 * Sentinel node with no task. New nodes are always inserted directly after it.
	 */
	private final TaskNode head = new TaskNode(lock, null);

	/**
	 * Null until setCallback() runs, so setCallback() must come before any send, post or remove
	 * call.
	 */
	private ExecHandler handler;
	/**
	 * This field keeps the only strong reference to the callback that ExecHandler holds weakly.
	 */
	private Handler.Callback callback;

	static class WeakRunnable implements Runnable {

		private final WeakReference<Runnable> runnableRef;
		private final WeakReference<TaskNode> nodeRef;

		WeakRunnable(WeakReference<Runnable> r, WeakReference<TaskNode> n) {
			this.runnableRef = r;
			this.nodeRef = n;
		}


		@Override
		public void run() {
			// If the task was collected, nothing runs. The node is still unlinked when it is
			// alive.
			final Runnable r = this.runnableRef.get();
			final TaskNode n = this.nodeRef.get();

			if (n != null) {
				// Unlink before running so the chain stops holding the task once it has been
				// dequeued.
				n.unlink();
			}

			if (r != null) {
				r.run();
			}
		}
	}

	static class TaskNode {
		/**
		 * The runnable which is posted
		 */
		final Runnable task;
		/**
		 * The weak handle to the runnable, this will be post to
		 * the message queue
		 */
		final WeakRunnable handle;
		/**
		 * The lock object shared by whole chain, which protects the chain
		 */
		Lock lock;
		/**
		 * The previous or next node which also hold ref to the task
		 */
		TaskNode next;
		TaskNode prev;

		public TaskNode(Lock lock, Runnable r) {
			this.task = r;
			this.lock = lock;
			// The handle refers to this node weakly. Only the chain keeps the node reachable.
			this.handle = new WeakRunnable(new WeakReference<Runnable>(r), new WeakReference<TaskNode>(this));
		}

		/**
		 * Disconnect the node from the chain
		 *
		 * @return the handle returned to user
		 */
		public WeakRunnable unlink() {
			// One lock is shared by the whole chain. Because it is reentrant, removeTask() can
			// call unlink() while holding it.
			lock.lock();
			try {
				if (prev != null) {
					prev.next = next;
				}

				if (next != null) {
					next.prev = prev;
				}

				prev = null;
				next = null;
			} finally {
				lock.unlock();
			}

			return handle;
		}

		/**
		 * find the node, the node is a ref holder
		 *
		 * @param task
		 * 		The task currently searching for
		 * @return the unlinked node's handle, or null if the task is not in the chain
		 */
		public WeakRunnable removeTask(Runnable task) {
			lock.lock();
			try {
				// Starts after this node and compares by identity. Only the first match, which is
				// the most recently posted, is removed.
				TaskNode cur = next;
				while (cur != null) {
					if (cur.task == task) {
						return cur.unlink();
					}

					cur = cur.next;
				}
				return null;
			} finally {
				lock.unlock();
			}
		}

		/**
		 * Insert a new node to the chain
		 */
		public void insertAfter(TaskNode node) {
			lock.lock();
			try {
				// Pushes the node to the front of the chain, so the newest post comes first.
				if (next != null) {
					next.prev = node;
				}

				node.next = next;
				next = node;
				node.prev = this;
			} finally {
				lock.unlock();
			}
		}
	}

	private WeakRunnable wrapRunnable(Runnable r) {
		if (r == null) {
			throw new NullPointerException("Runnable can't be null");
		}

		// Each post creates its own node, so posting the same Runnable twice gives two independent
		// handles.
		final TaskNode n = new TaskNode(lock, r);
		this.head.insertAfter(n);

		return n.handle;
	}

	private static class ExecHandler extends Handler {

		private final WeakReference<Callback> mCallback;

		ExecHandler(Looper looper, WeakReference<Callback> callback) {
			super(looper);
			this.mCallback = callback;
		}

		ExecHandler(WeakReference<Callback> callback) {
			// Binds to the Looper of the thread that calls setCallback().
			super();
			this.mCallback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			if (mCallback != null) {
				final Callback callback = mCallback.get();
				if (callback != null) {
					callback.handleMessage(msg);
				}
			}
		}
	}

	public final Message obtainMessage(int what, Object obj) {
		return handler.obtainMessage(what, obj);
	}

	protected void setCallback(Handler.Callback callback) {
		this.callback = callback;
		handler = new ExecHandler(new WeakReference<Handler.Callback>(this.callback));
	}

	public final void removeCallbacksAndMessages(Object token) {
		handler.removeCallbacksAndMessages(token);
	}

	public final boolean sendMessage(Message msg) {
		return handler.sendMessage(msg);
	}

	public final boolean sendMessageDelayed(Message msg, long delayMillis) {
		return handler.sendMessageDelayed(msg, delayMillis);
	}

	public final boolean post(Runnable r) {
		return handler.post(wrapRunnable(r));
	}

	public final boolean postDelayed(Runnable r, long delayMillis) {
		return handler.postDelayed(wrapRunnable(r), delayMillis);
	}

	/**
	 * Affects only tasks posted through post() or postDelayed(). Only one matching post is removed
	 * per call.
	 */
	public final void removeCallbacks(Runnable r) {
		WeakRunnable weak = this.head.removeTask(r);
		if (weak != null) {
			handler.removeCallbacks(weak);
		}
	}
}
