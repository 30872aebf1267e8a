/*
 * Click handler for the quality radio buttons. It closes the quality dialog only when the clicked
 * view, which must be a CompoundButton, is checked after the click.
 */
package com.garvolio.androidtv.dialog;

import android.view.View;
import android.widget.CompoundButton;

final class DismissOnCheckedListener implements View.OnClickListener {
	final QualityDialog dialog;

	DismissOnCheckedListener(QualityDialog qualityDialog) {
		super();
		this.dialog = qualityDialog;
	}

	@Override
	public final void onClick(View v) {
		if (((CompoundButton) v).isChecked()) {
			dialog.dialog.dismiss();
		}
	}
}
