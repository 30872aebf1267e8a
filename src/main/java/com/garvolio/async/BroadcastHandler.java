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

	/**
	 * Runs on the main looper. A Throwable from onEvent is printed rather than rethrown, so later
	 * broadcasts still run.
	 */
	public final void handleMessage(Message m) {
		EventListener d = null;
		if (m.what == 0) {
			if (m.obj instanceof EventListener) {
				try {
					long t1 = System.currentTimeMillis();
					d = (EventListener) m.obj;
					d.onEvent(d.value);
					long t2 = System.currentTimeMillis();

				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
}
