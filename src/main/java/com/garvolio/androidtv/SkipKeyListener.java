/*
 * Bottom bar key listener: on key down, left and right are handed to RequestTimer as previous and
 * next track actions under separate keys with a 500 ms value.
 */
package com.garvolio.androidtv;

import android.view.KeyEvent;
import android.view.View;

import com.garvolio.androidtv.util.RequestTimer;

/**
 * 主界面底部条.
 */
final class SkipKeyListener implements View.OnKeyListener {
	final MainActivity activity;

	SkipKeyListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				RequestTimer.getInstance().runIfExpired("PLAY_PRE", false, 500L, new PrevTrackRunnable(this));
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				RequestTimer.getInstance().runIfExpired("PLAY_NEXT", false, 500L, new NextTrackRunnable(this));
				return true;
			}
		}
		// Other keys and key-up events fall through, so focus can still move off the bar.
		return false;
	}
}
