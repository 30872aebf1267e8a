/*
 * Opens PlayActivity when the bottom bar is clicked, but only if the player's current list exists
 * and has at least one track; otherwise it shows a toast and stays on the main screen.
 */
package com.garvolio.androidtv;

import android.content.Intent;
import android.view.View;

import com.garvolio.androidtv.activity.PlayActivity;
import com.garvolio.androidtv.util.ToastHelper;
import com.garvolio.app.GarvolioApp;
import com.garvolio.jni.DmCurrentList;

/**
 * 打开播放页
 */
final class OpenPlayerClickListener implements View.OnClickListener {
	final MainActivity activity;

	OpenPlayerClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		DmCurrentList currentList = GarvolioApp.storage.getPlayer().getCurrentList();
		if (currentList != null && currentList.trackCount() > 0) {
			Intent intent = new Intent(activity, PlayActivity.class);
			activity.startActivity(intent);
			// Uses the play_up_in and main_up_out animations instead of the default transition.
			activity.overridePendingTransition(R.anim.play_up_in, R.anim.main_up_out);
		} else {
			ToastHelper.makeToast(activity.getApplicationContext(), "当前没有播放歌曲,请添加播放歌曲后再点击.").show();
		}
	}
}
