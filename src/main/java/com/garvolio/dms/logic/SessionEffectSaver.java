/*
 * Saves audio effect settings for effects attached through the session callback. Each change
 * writes the live effect's toString bytes to "DmAudioEffect.ini" and commits, and does nothing
 * when no effect exists.
 */
package com.garvolio.dms.logic;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.player.DmAudioEffect;

final class SessionEffectSaver implements com.garvolio.dms.player.DmAudioEffect.OnConfigChangedListener {

	final AudioSessionListener listener;
	SessionEffectSaver(AudioSessionListener listener) {
		this.listener = listener;
	}

	@Override
	public void OnConfigChanged() {
		DmAudioEffect effect = DmAudioEffect.Instance();
		if (effect != null) {
			String cfg = effect.toString();
			GarvolioApp.settings.putBytes("DmAudioEffect.ini", cfg.getBytes(), false);
			GarvolioApp.settings.commit();
		}
	}

}
