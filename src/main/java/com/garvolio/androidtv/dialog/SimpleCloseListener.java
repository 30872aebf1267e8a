/*
 * Click handler that dismisses the Dialog currently held by the given SettingsDialog and does
 * nothing else.
 */
package com.garvolio.androidtv.dialog;

import android.view.View;

public final class SimpleCloseListener implements View.OnClickListener {
	final SettingsDialog dialog;
	
	public SimpleCloseListener(SettingsDialog settingsDialog) {
		super();
		this.dialog = settingsDialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dialog.dismiss();
	}
}
