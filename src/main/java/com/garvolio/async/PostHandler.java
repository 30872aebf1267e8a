/*
 * Runs on the EventSender looper and turns each dispatched message into a BusEvent. arg1 of 1
 * makes it sticky and queues it on quickQueue, otherwise it goes on slowQueue. A nonzero arg2, the
 * delay, marks it quick.
 */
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

		Envelope envelope = (Envelope) msg.obj;

		if (msg.arg1 == 1) {
			BusEvent event = new BusEvent(msg.what, true);
			event.setPayload(envelope.payload);
			if (msg.arg2 == 0) {
				event.setQuick(false);
			} else {
				event.setQuick(true);
			}
			envelope.bus.quickQueue.offer(event);
		} else {
			BusEvent event = new BusEvent(msg.what, false);
			event.setPayload(envelope.payload);
			if (msg.arg2 == 0) {
				event.setQuick(false);
			} else {
				event.setQuick(true);
			}
			envelope.bus.slowQueue.offer(event);

		}

		// Wakes a MonitorThread that is blocked in wait after finding both queues empty.
		synchronized (envelope.bus.monitor) {
			if(envelope.bus.monitor != null){
			   envelope.bus.monitor.notifyAll();
			}
		}
		msg.obj = null;
	}
}
