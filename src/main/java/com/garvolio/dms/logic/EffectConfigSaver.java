/*
 * Saves audio effect settings. On each config change it serializes the live DmAudioEffect with
 * toString, stores the bytes under "DmAudioEffect.ini" and commits at once, or writes nothing if
 * no instance exists.
 */
package com.garvolio.dms.logic;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.player.DmAudioEffect;

final class EffectConfigSaver implements com.garvolio.dms.player.DmAudioEffect.OnConfigChangedListener {

	final PlayerController controller;
	EffectConfigSaver(PlayerController controller) {
		this.controller = controller;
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
