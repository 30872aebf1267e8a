/*
 * Pauses shared playback when audio focus is lost for good; the application registers it when
 * requesting focus, and it reaches the player through GarvolioApp.storage.
 */
package com.garvolio.androidtv;

import android.media.AudioManager;

import com.garvolio.app.GarvolioApp;

/**
 * 处理音频焦点事件.
 */
final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	final DMTVApplication application;
	
	AudioFocusListener(DMTVApplication application) {
		this.application = application;
	}


	/**
	 * 焦点改变回调.
	 */
	@Override
	public final void onAudioFocusChange(int focusChange) {
		// Only AUDIOFOCUS_LOSS acts; every other focus change, transient losses included, leaves
		// playback alone.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_LOSS:
			if (GarvolioApp.storage != null && GarvolioApp.storage.getPlayer() != null && 
					GarvolioApp.storage.getPlayer().isPlaying()) {
				GarvolioApp.storage.getPlayer().pause(false);
			}
			break;
		default:
			break;
		}
	}

}
