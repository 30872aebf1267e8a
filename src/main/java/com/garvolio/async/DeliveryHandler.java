/*
 * Runs on a dispatcher looper thread and, for what 0, calls each Delivery's listener with its
 * payload. It skips deliveries whose collected listener is null and discards any throwable.
 */
package com.garvolio.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 信件代理器
 */
final class DeliveryHandler extends Handler {

	public DeliveryHandler(Looper looper) {
		super(looper);
	}

	public final void handleMessage(Message m) {
		if (m.what == 0) {
			if (m.obj != null) {
				Delivery delivery = (Delivery) m.obj;
				try {
					if (delivery.receiver != null) {
						delivery.receiver.onEvent(delivery.payload);
					}

				} catch (Throwable e) {
				}
			}
		}
		
	}
}
