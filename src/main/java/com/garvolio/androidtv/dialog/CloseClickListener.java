/*
 * Click handler that dismisses the Dialog currently held by the given ConfirmDialog and does
 * nothing else.
 */
package com.garvolio.androidtv.dialog;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;
	
	public CloseClickListener(ConfirmDialog confirmDialog) {
		super();
		this.dialog = confirmDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dialog.dismiss();
	}
}
