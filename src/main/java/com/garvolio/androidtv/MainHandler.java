/*
 * Runs on the main thread and writes playback state into MainActivity's bottom bar views: a full
 * track display for MSG_SHOW_TRACK, and the position and duration for MSG_UPDATE_TIME.
 */
package com.garvolio.androidtv;

import android.os.Handler;
import android.os.Message;

import com.garvolio.androidtv.util.TimeFormatter;
import com.garvolio.androidtv.image.ImageLoader;
import com.garvolio.app.GarvolioApp;
import com.garvolio.jni.DmTrack;

final class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case MainActivity.MSG_SHOW_TRACK:
			DmTrack track = (DmTrack) msg.obj;
			activity.trackNameView.setText(track.title());
			activity.artistsView.setText(" - " + track.toArtists());
			// Duration comes from the player rather than the track; MSG_UPDATE_TIME rewrites it
			// every second.
			activity.durationView.setText("/" + TimeFormatter.formatDuration(GarvolioApp.storage.getPlayer().getDuration()));
			// With no album, the previous cover stays on screen.
			if (track.album() != null) {
				ImageLoader.loadWithPlaceholder(track.album().coverImage(1), activity.coverView, R.drawable.bg_play_cover_small);
			}
			break;
		case MainActivity.MSG_UPDATE_TIME:
			activity.currentTimeView.setText(TimeFormatter.formatDuration(GarvolioApp.storage.getPlayer().getPosition()));
			activity.durationView.setText("/" + TimeFormatter.formatDuration(GarvolioApp.storage.getPlayer().getDuration()));
			break;
		}
		
	}
}
