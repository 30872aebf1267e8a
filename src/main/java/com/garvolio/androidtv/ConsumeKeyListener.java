/*
 * Key listener that consumes every key event it receives; MainActivity attaches it to the logo
 * view.
 */
package com.garvolio.androidtv;

import android.view.KeyEvent;
import android.view.View;

final class ConsumeKeyListener implements View.OnKeyListener {
	final MainActivity activity;

	ConsumeKeyListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		return true;
	}
}
