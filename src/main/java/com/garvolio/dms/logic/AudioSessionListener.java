/*
 * When the player reports that its audio session is ready and the device supports audio effects,
 * this attaches a visualizer and a full audio effect to that session. It loads the effect settings
 * stored under "DmAudioEffect.ini" and hands a SessionEffectSaver to the effect for later changes.
 */
package com.garvolio.dms.logic;

import com.garvolio.app.GarvolioApp;
import com.garvolio.debug.DebugLog;
import com.garvolio.dms.player.DmAudioEffect;
import com.garvolio.dms.player.DmVisualizer;
import com.garvolio.dms.player.IAudioPlayer;
import com.garvolio.util.misc.DeviceSupport;

final class AudioSessionListener implements IAudioPlayer.OnAudioSessionReadyListener {
	final PlayerController controller;
	AudioSessionListener(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public boolean OnAudioSessionReady(IAudioPlayer mp,	int audioSessionId) {
		String msg = "OnAudioSessionReady>>" + audioSessionId;
		DebugLog.mark();
		if (DeviceSupport.supportsAudioEffect()) {
			new DmVisualizer(audioSessionId);
			String cfg = GarvolioApp.settings.getString("DmAudioEffect.ini", false);
			new DmAudioEffect(Integer.MAX_VALUE, audioSessionId, DmAudioEffect.EFFECT_ALL, cfg, new SessionEffectSaver(this));
		}
		return false;
	}
}
