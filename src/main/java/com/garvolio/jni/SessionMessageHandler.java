/*
 * Runs the session's event processing and forwards session messages to the shared session listener
 * on the looper's thread. processEvents runs under session.lockInit and is guarded by the
 * processing flag. The monitor is reentrant, so a nested call on the same thread would get past
 * it, and the flag makes that nested call skip instead.
 */
package com.garvolio.jni;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class SessionMessageHandler extends Handler {

	final DmSession session;

	int gcCounter = 0;

	private boolean processing = false;

	public SessionMessageHandler(DmSession session, Looper looper) {
		super(looper);

		this.session = session;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case DmSession.DM_SESSION_CBT_POST_MESSAGE:
			synchronized (session.lockInit) {
				if (!processing) {
					processing = true;
					@SuppressWarnings("unused")
					long beginTime = System.currentTimeMillis();
					session.processEvents();
					@SuppressWarnings("unused")
					long endTime = System.currentTimeMillis();
					processing = false;
				}
			}
			break;

		case DmSession.DM_SESSION_CBT_LOGGED_IN:
			// skip a repeat of the last delivered callback
			if (msg.arg1 == 0 || msg.arg1 != session.lastCallback) {
				if (DmSession.mOnSessionEventListener != null) {
					long startTime = System.currentTimeMillis();
					DmSession.mOnSessionEventListener.onMessage(msg);
					long exeTime = System.currentTimeMillis()-startTime;
					// Listener runs longer than 100 ms are logged with their duration.
					if(exeTime>100)
						Log.e("DM_SESSION_CBT_LOGGED_IN", "main thread exe cost>>"+exeTime+"ms");
				}

				session.lastCallback = msg.arg1;
			}

			break;

		// Messages of this type are dropped without reaching the listener.
		case DmSession.DM_SESSION_MESSAGE_EVENT:
			break;

		case DmSession.DM_SESSION_CBT_POST_MESSAGE_LOOP:
			synchronized (session.lockInit) {
				if (!processing) {
					processing = true;
					@SuppressWarnings("unused")
					long beginTime = System.currentTimeMillis();
					session.processEvents();
					@SuppressWarnings("unused")
					long endTime = System.currentTimeMillis();

					// The check comes before the increment, so the first GC runs on the 301st loop
					// message and later ones every 300.
					if (gcCounter == 300) {
						beginTime = System.currentTimeMillis();
						DmGc.GcDmSdk();
						endTime = System.currentTimeMillis();

						gcCounter = 0;
					}
					gcCounter++;
					processing = false;
				}
			}
			break;

		default:
			// Any other message type goes to the listener and gets the same slow-call log.
			if (DmSession.mOnSessionEventListener != null) {
				long startTime = System.currentTimeMillis();
				DmSession.mOnSessionEventListener.onMessage(msg);
				long exeTime = System.currentTimeMillis()-startTime;
				if(exeTime>100 && msg!=null)
					Log.e("mOnSessionEventListener", "main thread exe cost>>"+exeTime+"ms,what:"+msg.what+",arg1:"+msg.arg1);
			}

			break;
		}
	}
}
