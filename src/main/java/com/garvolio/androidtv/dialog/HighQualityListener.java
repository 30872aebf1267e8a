/*
 * Acts when the high-quality option becomes checked. It sets quality level 4 and closes the dialog
 * only if the app is initialized, has a login manager and reports a logged-in user. Unchecking
 * does nothing.
 */
package com.garvolio.androidtv.dialog;

import android.app.Activity;
import android.widget.CompoundButton;

import com.garvolio.androidtv.util.ToastHelper;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.BitrateSelector;
import com.garvolio.dms.logic.LoginManager;

final class HighQualityListener implements CompoundButton.OnCheckedChangeListener {
	final QualityDialog dialog;
	final Activity activity;

	HighQualityListener(QualityDialog dialog, Activity activity) {
		super();
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			if (GarvolioApp.initialized && GarvolioApp.storage.getLoginManager() != null) {
				if (LoginManager.isLoggedIn()) {
					BitrateSelector.setQuality(4);
					ToastHelper.makeToast(activity, "设置高品质音质完成").show();
					dialog.dialog.dismiss();
					return;
				}
			}
			// Reached when any of the three conditions fails. Only a toast is shown; the dialog
			// stays open and the option stays checked.
			ToastHelper.makeToast(activity, "超高音质只能是开通VIP后才能设置").show();
		}
	}
}
