/*
 * Acts when the normal option becomes checked. It sets quality level 3 without any login check,
 * shows a confirmation toast and dismisses the quality dialog. Unchecking the option does nothing
 * at all.
 */
package com.garvolio.androidtv.dialog;

import android.app.Activity;
import android.widget.CompoundButton;

import com.garvolio.androidtv.util.ToastHelper;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.BitrateSelector;

final class NormalQualityListener implements CompoundButton.OnCheckedChangeListener {
	final QualityDialog dialog;
	final Activity activity;

	NormalQualityListener(QualityDialog dialog, Activity activity) {
		super();
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			BitrateSelector.setQuality(3);
			ToastHelper.makeToast(activity, "设置普通音质完成").show();
			dialog.dialog.dismiss();
		}
	}
}
