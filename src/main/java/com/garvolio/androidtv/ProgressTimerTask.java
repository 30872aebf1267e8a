/*
 * Runs on the Timer's thread and only posts MSG_UPDATE_TIME, leaving all view updates to
 * MainHandler.
 */
package com.garvolio.androidtv;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
	final MainActivity activity;

	ProgressTimerTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler.obtainMessage(MainActivity.MSG_UPDATE_TIME).sendToTarget();
	}
}
