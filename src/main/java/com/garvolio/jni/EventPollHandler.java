/*
 * Timer handler that keeps a polling loop alive: each loop message forwards one to the session's
 * event handler, then schedules itself again.
 */
package com.garvolio.jni;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
		case DmSession.DM_SESSION_CBT_POST_MESSAGE_LOOP:
			// Forwarding only when none is queued stops loop messages piling up if the event
			// handler falls behind.
			if (session.mEventHandler != null
					&& !session.mEventHandler
							.hasMessages(DmSession.DM_SESSION_CBT_POST_MESSAGE_LOOP)) {
				session.mEventHandler
						.sendEmptyMessage(DmSession.DM_SESSION_CBT_POST_MESSAGE_LOOP);
			}

			
			// Rescheduling every 200 ms keeps the loop running while this handler's looper runs.
			sendEmptyMessageDelayed(DmSession.DM_SESSION_CBT_POST_MESSAGE_LOOP, 200);
			break;
		}
	}
}
