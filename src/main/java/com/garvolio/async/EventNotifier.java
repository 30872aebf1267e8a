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
		// Built at class load, so instance is set before any static method runs.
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

		// Drains the queue: each listener gets this value once and is removed, so it must register
		// again for the next post. With no listeners, the value is not kept.
		EventNotifier s = instance;
		synchronized (s.queues) {
			BlockingQueue q = (BlockingQueue) s.queues.get(code);
			if (q != null) {
				while (!q.isEmpty()) {
					Message msg = s.handler
							.obtainMessage(0);
					EventListener t = (EventListener) q.poll();

					// Overwritten here and read later on the main thread by BroadcastHandler.
					t.value = values;
					msg.obj = t;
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
		EventNotifier s = instance;
		if (receiver == null) {
			throw new RuntimeException("can't reg null Receiver!");
		}
		synchronized (s.queues) {
			// Listeners are always stored under key 1, so only post with code 1 reaches them.
			BlockingQueue trs = (BlockingQueue) s.queues
					.get(1);

			if (trs != null) {
				// A listener equal to a queued one is ignored.
				if (trs.contains(receiver)) {
					return;
				}

				trs.offer(receiver);
			} else {
				trs = new LinkedBlockingQueue();
				trs.offer(receiver);
			}

			s.queues.put(1, trs);
		}
	}
	/**
	 * 取消注册
	 * @param receiver
	 * @return
	 */
	public static boolean unregister(EventListener receiver) {
		EventNotifier s = instance;
		boolean b = false;
		synchronized (s.queues) {
			BlockingQueue trs = (BlockingQueue) s.queues
					.get(1);

			if (trs != null) {
				b = trs.remove(receiver);
			}
		}
		return b;
	}

}
