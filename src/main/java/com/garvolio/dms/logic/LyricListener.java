/*
 * Receives lyric results for the PlayerController, logs the bytes as UTF-8 text, stores them in
 * the controller's artwork field and broadcasts state 5.
 */
package com.garvolio.dms.logic;

import android.util.Log;

import com.garvolio.async.LyricCallback;

import java.io.UnsupportedEncodingException;

class LyricListener implements LyricCallback {
	final PlayerController player;

	LyricListener(PlayerController controller) {
		this.player = controller;
	}

	private boolean handleLyric(TrackResult trackResult) {
		String text;
		// Nothing happens for a null result or null data. A failed decode is printed, but the
		// bytes are still stored and broadcast. The result is false either way.
		if (!(trackResult == null || trackResult.data == null)) {
			try {
				text = new String(trackResult.data, "utf-8");
				Log.v("LRC", text);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			this.player.artwork = trackResult.data;
			this.player.broadcastState(5);
		}
		return false;
	}

	@Override
	public final boolean isStopped() {
		return false;
	}

	@Override
	public final boolean onResult(Object obj) {
		return handleLyric((TrackResult) obj);
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onProgress() {
	}
}
