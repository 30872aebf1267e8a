/*
 * Builds the quality dialog, checks and focuses the radio button that matches the current
 * streaming quality, and wires both buttons to one shared click listener plus a per-button
 * checked-change listener.
 */
package com.garvolio.androidtv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioButton;

import com.garvolio.androidtv.R;
import com.garvolio.app.PlaybackSettings;

/**
 * 音质选择对话框
 */
public final class QualityDialog extends BaseDialog {

	/**
	 * 创建音质选择对话框
	 * @param activity 调用的Activity
	 * @return 音质选择对话框
	 */
	public final Dialog createQualityDialog(final Activity activity) {
		Dialog quality = super.createDialog(activity, R.layout.dialog_quality);
		this.dialog = quality;
		RadioButton rbtnNormalQuality = (RadioButton) findCachedView(R.id.cb_dialog_quality_normal_quality);
		RadioButton rbtnHighQuality = (RadioButton) findCachedView(R.id.cb_dialog_quality_hight_quality);

		// 4 表示高音质
		if (PlaybackSettings.streamingQuality != 4) {
			// Any value other than 4, such as 3 or 0, selects normal.
			rbtnNormalQuality.setChecked(true);
			rbtnNormalQuality.requestFocus();
		} else {
			rbtnHighQuality.setChecked(true);
			rbtnHighQuality.requestFocus();
		}

		DismissOnCheckedListener clickListener = new DismissOnCheckedListener(this);

		rbtnNormalQuality.setOnClickListener(clickListener);
		rbtnHighQuality.setOnClickListener(clickListener);
		// These listeners are attached after the initial setChecked. As a result, preselecting a
		// button does not apply a quality, show a toast or dismiss the dialog.
		rbtnNormalQuality.setOnCheckedChangeListener(new NormalQualityListener(
				this, activity));
		rbtnHighQuality.setOnCheckedChangeListener(new HighQualityListener(
				this, activity));

		return quality;
	}
}
