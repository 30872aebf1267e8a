/*
 * Fades a player's volume in on this handler's looper when it receives message 1 carrying the
 * player.
 */
package com.garvolio.dms.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class VolumeFadeHandler extends Handler {
	VolumeFadeHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1: // 音量渐入
			IAudioPlayer player = (IAudioPlayer) msg.obj;
			if (player != null && player.isCallPrepareOk()) {
				float fadeInVolume = 0f;
				final int MAX = 1;
				try {
					while (fadeInVolume < MAX && player.isCallPrepareOk()) {
						// Steps of 0.04 every 60 ms reach full volume in about 25 steps, roughly
						// 1.5 seconds, and block the looper meanwhile. The step that would pass 1
						// is skipped, and the fade stops early if the player's prepare flag drops.
						fadeInVolume += 0.04f;
						if (fadeInVolume > MAX) {
							break;
						}
						player.setVolume(fadeInVolume, fadeInVolume);
						Thread.sleep(60);
					}
				} catch (InterruptedException e) {
				}

			}
			break;
		default:
			break;
		}
	}
}
