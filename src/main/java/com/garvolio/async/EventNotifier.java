/*
 * Holds one-shot listeners and hands them a value on the main thread. A single instance is built
 * in the static initializer. register adds a listener to the queue stored under key 1, and send
 * drains the queue stored under the given code, setting each listener's value and posting it to
 * BroadcastHandler. Because send polls each listener out, a listener receives one send and must
 * register again for the next. All queue access is synchronized on the queues table.
 */
package com.garvolio.async;

import android.os.Looper;
import android.os.Message;

import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 粘性广播器
 */
public final class EventNotifier {
	private static Object lock = new Object();
	private static EventNotifier instance = null;
	private final BroadcastHandler handler =
	// Using a handler for the UI thread.
	new BroadcastHandler(Looper.getMainLooper());

	private Hashtable queues = new Hashtable();

	static {
		synchronized (lock) {
			if (instance == null) {
				instance = new EventNotifier();
			}
		}
	}
	/**
	 * 粘性广播
	 * @param code
	 * @param values
	 */
	public static void send(int code, Object values) {

		EventNotifier notifier = instance;
		synchronized (notifier.queues) {
			BlockingQueue queue = (BlockingQueue) notifier.queues.get(code);
			if (queue != null) {
				// Each listener is removed as it is posted: with two listeners queued, send posts
				// two messages and leaves the queue empty.
				while (!queue.isEmpty()) {
					Message msg = notifier.handler
							.obtainMessage(0);
					EventListener listener = (EventListener) queue.poll();

					listener.value = values;
					msg.obj = listener;
					msg.arg1 = code;
					msg.sendToTarget();
				}
			}
		}
	}
	/**
	 * 注册到本广播器
	 * @param receiver
	 */
	public static void register(EventListener receiver) {
		EventNotifier notifier = instance;
		if (receiver == null) {
			throw new RuntimeException("can't reg null Receiver!");
		}
		synchronized (notifier.queues) {
			BlockingQueue listeners = (BlockingQueue) notifier.queues
					.get(1);

			if (listeners != null) {
				if (listeners.contains(receiver)) {
					return;
				}

				listeners.offer(receiver);
			} else {
				listeners = new LinkedBlockingQueue();
				listeners.offer(receiver);
			}

			notifier.queues.put(1, listeners);
		}
	}
	/**
	 * 取消注册
	 * @param receiver
	 * @return
	 */
	public static boolean unregister(EventListener receiver) {
		EventNotifier notifier = instance;
		boolean removed = false;
		synchronized (notifier.queues) {
			BlockingQueue listeners = (BlockingQueue) notifier.queues
					.get(1);

			if (listeners != null) {
				removed = listeners.remove(receiver);
			}
		}
		return removed;
	}

}
