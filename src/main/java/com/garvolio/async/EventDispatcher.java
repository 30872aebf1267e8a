/*
 * Publishes integer-coded events to weakly held listeners through a chain of looper threads.
 * dispatch wraps the payload in an Envelope and sends it to PostHandler on the EventSender thread,
 * which files a BusEvent into slowQueue or quickQueue and wakes the MonitorThread. That thread
 * looks up the listeners for the code in the shared receivers table and posts one Delivery per
 * listener to one of two DeliveryHandlers. register and the table are static, while the queues,
 * lock and monitor belong to an instance, and constructing an instance starts its monitor.
 */
package com.garvolio.async;

import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;

/**
 * 事件调度器
 */
public final class EventDispatcher {

	private static EventDispatcher instance = null;
	/**
	 * Maps each Integer code to a Vector of WeakReference listeners, so registering does not keep
	 * a listener alive. Cleared entries are removed by MonitorThread as it delivers.
	 */
	static Hashtable receivers = new Hashtable();
	/**
	 * Class initialization starts three looper threads and blocks until each looper is ready.
	 */
	static DeliveryHandler slowHandler = new DeliveryHandler(
			new CallbackLooperThread("SlowEventHandler").getLooper());

	static DeliveryHandler quickHandler = new DeliveryHandler(
			new CallbackLooperThread("QuickEventHandler").getLooper());
	private static PostHandler sender = new PostHandler(
			new CallbackLooperThread("EventSender").getLooper());

	private final static ThreadFactory factory = new EventThreadFactory();

	BlockingQueue slowQueue = new LinkedBlockingQueue();
	BlockingQueue quickQueue = new LinkedBlockingQueue();
	public boolean running = true;
	/**
	 * Held by unregister and by MonitorThread while it walks the listeners of slowQueue events.
	 */
	Object lock = new Object();
	MonitorThread monitor = new MonitorThread(this);

	/**
	 * 初始化必须启动线程
	 */
	public EventDispatcher() {

		monitor.start();

	}
	/**
	 * get singleton method
	 * @return
	 */
	public static synchronized EventDispatcher getInstance() {
		if (instance == null) {
			instance = new EventDispatcher();
		}
		return instance;

	}

	/**
	 * 注册者
	 * 
	 * @param code
	 * @param receiver
	 */
	public static void register(int code, DataListener receiver) {
		if (receiver == null) {
			throw new RuntimeException("can't reg null Receiver!");
		}

		// A listener already present for this code, judged by equals on the referent, is not added
		// twice.
		Vector listeners = (Vector) receivers.get(code);

		if (listeners != null) {
			if (containsReceiver(listeners.iterator(), receiver)) {
				return;
			}
			listeners.add(new WeakReference(receiver));
		} else {
			listeners = new Vector();
			listeners.add(new WeakReference(receiver));
		}

		receivers.put(code, listeners);

	}

	private static boolean containsReceiver(Iterator iter, DataListener r) {

		if (iter == null || r == null) {
			return false;
		}

		while (iter.hasNext()) {
			WeakReference obj = (WeakReference) iter.next();

			if (obj != null) {
				if (r.equals(obj.get())) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 取消注册在本调度器上
	 * @param receiver
	 */
	public final void unregister(DataListener receiver) {
		if (receiver != null) {
			Object tmp = null;
			for (Iterator iter = receivers.entrySet().iterator(); iter
					.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				Vector listeners = (Vector) entry.getValue();
				synchronized (lock) {
					if (listeners != null) {
						Iterator vecIterator = listeners.iterator();
						while (vecIterator.hasNext()) {
							WeakReference obj = (WeakReference) vecIterator
									.next();
							// A cleared reference yields null here and is left for MonitorThread
							// to prune.
							tmp = obj.get();
							if (receiver.equals(tmp)) {
								vecIterator.remove();
							}
						}
					}
				}
				tmp = null;
			}
		}

	}
	/**
	 * 发布一个事件，发布后代码立即返回。
	 * 调用者不用等待事件被消费。
	 * @param code
	 * @param payload
	 */
	public final void dispatch(int code, Object payload) {

		// Defaults to a 200 ms delay, not immediate delivery.
		dispatch(code, payload, false, 200);
	}
	/**
	 * 延迟发布事件
	 * @param code
	 * @param payload
	 * @param delay
	 */
	public final void dispatch(int code, Object payload, int delay) {
		dispatch(code, payload, false, delay);
	}
	/**
	 * 事件分发的方法
	 * @param code
	 * @param payload
	 * @param sticky
	 * @param delay
	 */
	public final void dispatch(int code, Object payload, boolean sticky,
			int delay) {
		Envelope e = new Envelope();
		e.payload = payload;
		e.bus = this;

		// The delay travels in arg2 and stickiness in arg1 as 1 or 0, and PostHandler reads both.
		if (delay == 0) {
			Message msg = sender.obtainMessage(code, sticky ? 1 : 0, delay, e);
			sender.sendMessage(msg);
		} else {
			// 同一事件码已有待发送消息时不再重复发送
			if (!sender.hasMessages(code)) {
				Message msg = sender
						.obtainMessage(code, sticky ? 1 : 0, delay, e);
				sender.sendMessageDelayed(msg, delay);
			}
		}

	}

}
