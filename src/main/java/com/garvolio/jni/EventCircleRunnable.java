/*
 * Runnable that calls the session's callEventCircle on whichever thread runs it.
 */
package com.garvolio.jni;

final class EventCircleRunnable implements Runnable {

	final DmSession session;

	EventCircleRunnable(DmSession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		session.callEventCircle();
	}
}
