/*
 * Skip-back action that SkipKeyListener runs for the left key: it plays the previous track when
 * the network check returns false and the current list has tracks; a missing or empty list gets a
 * toast instead.
 */
package com.garvolio.androidtv;

import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.androidtv.util.ToastHelper;
import com.garvolio.app.GarvolioApp;
import com.garvolio.jni.DmCurrentList;

final class PrevTrackRunnable implements Runnable {
	final SkipKeyListener parent;

	PrevTrackRunnable(SkipKeyListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		boolean noNetwork = NetworkChecker.checkNetwork(parent.activity);
		if (!noNetwork) {
			DmCurrentList currentList = GarvolioApp.storage.getPlayer().getCurrentList();
			if (currentList != null && currentList.trackCount() > 0) {
				GarvolioApp.storage.getPlayer().playPrevious();
			} else {
				ToastHelper.makeToast(parent.activity.getApplicationContext(), "先播放点东西,再来点我试试").show();
			}
		}
	}
}
