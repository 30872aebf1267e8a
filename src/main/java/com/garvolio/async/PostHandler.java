package com.garvolio.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 事件载体发送
 */
final class PostHandler extends Handler {

	public PostHandler(Looper looper) {
		super(looper);
	}

	public final void handleMessage(Message msg) {

		Envelope e = (Envelope) msg.obj;

		// arg1 of 1 marks the event sticky and sends it to quickQueue. arg2 holds the delay, and
		// any nonzero delay marks the event quick.
		if (msg.arg1 == 1) {
			BusEvent se = new BusEvent(msg.what, true);
			se.setPayload(e.payload);
			if (msg.arg2 == 0) {
				se.setQuick(false);
			} else {
				se.setQuick(true);
			}
			e.bus.quickQueue.offer(se);
		} else {
			BusEvent se = new BusEvent(msg.what, false);
			se.setPayload(e.payload);
			if (msg.arg2 == 0) {
				se.setQuick(false);
			} else {
				se.setQuick(true);
			}
			e.bus.slowQueue.offer(se);

		}

		// Wakes a monitor waiting on empty queues; notifyAll requires holding its lock.
		synchronized (e.bus.monitor) {
			if(e.bus.monitor != null){
			   e.bus.monitor.notifyAll();
			}
		}
		// Drops the envelope before the message is recycled.
		msg.obj = null;
	}
}
