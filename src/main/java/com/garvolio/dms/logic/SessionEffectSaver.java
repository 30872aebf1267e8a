package com.garvolio.dms.logic;

import com.garvolio.app.ConfigStore;
import com.garvolio.dms.player.DmAudioEffect;

/**
 * Saves the current effect settings to config whenever they change; nothing is saved when no
 * effect instance exists.
 */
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
			ConfigStore.putBytes("DmAudioEffect.ini", cfg.getBytes(), false);
			ConfigStore.commit();
		}
	}

}
