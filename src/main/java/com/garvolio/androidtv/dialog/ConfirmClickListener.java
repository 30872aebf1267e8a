/*
 * Click handler for the exit confirmation. It dismisses the Dialog held by the given ConfirmDialog
 * and then calls ExitHelper.exitApp.
 */
package com.garvolio.androidtv.dialog;

import android.view.View;

import com.garvolio.androidtv.util.ExitHelper;

/**
 * 确认退出
 */
public final class ConfirmClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;
	
	public ConfirmClickListener(ConfirmDialog confirmDialog) {
		super();
		this.dialog = confirmDialog;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		dialog.dialog.dismiss();
		
		ExitHelper.exitApp();
	}
}
