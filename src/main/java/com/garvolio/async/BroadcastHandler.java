/*
 * Handler that EventNotifier binds to the main looper: for what 0 with an EventListener obj, it
 * calls onEvent with the listener's stored value and prints any throwable.
 */
package com.garvolio.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 广播处理代理
 */
final class BroadcastHandler extends Handler {

	public BroadcastHandler(Looper looper) {
		super(looper);
	}

	public final void handleMessage(Message m) {
		EventListener listener = null;
		if (m.what == 0) {
			if (m.obj instanceof EventListener) {
				try {
					listener = (EventListener) m.obj;
					listener.onEvent(listener.value);

				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
}
