package com.garvolio.jni;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Posts 1001 to the session handler every 200 ms, skipping a post while one is still queued so
 * they do not pile up.
 */
final class EventPollHandler extends Handler {

	final DmSession session;

	/**
	 * handle the event poll timer event
	 * */
	public EventPollHandler(DmSession session, Looper looper) {
		super(looper);
		this.session = session;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1001:
			if (session.mEventHandler != null
					&& !session.mEventHandler
							.hasMessages(1001)) {
				session.mEventHandler
						.sendEmptyMessage(1001);
			}

			
			// Reschedules itself, so polling never stops once started.
			sendEmptyMessageDelayed(1001, 200);
			break;
		}
	}
}
