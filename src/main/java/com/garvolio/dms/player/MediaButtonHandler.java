/*
 * Turns headset button gestures into player commands. Messages 1, 2 and 3 stand for single click,
 * double click and long press. Each is gated by the userEvent state in DmMediaButtonRecv, and
 * every case resets that state to 0.
 */
package com.garvolio.dms.player;

import android.os.Handler;
import android.os.Message;

import com.garvolio.app.GarvolioApp;
import com.garvolio.app.PlaybackSettings;
import com.garvolio.dms.logic.PlayerController;

/**
 * 处理耳机线控按键Handler
 */
final class MediaButtonHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {

		String cmd = msg.getData().getString("cmd");
		switch (msg.what) {
		case 1: // 单击
			// A single click takes its command from the message bundle and is sent only when
			// userEvent is 2.
			if (DmMediaButtonRecv.userEvent == 2) {
				dispatchCommand(cmd);
				removeMessages(1);
			}
			DmMediaButtonRecv.userEvent = 0;
			break;

		case 2: // 双击
			// A double click always maps to next, whatever the bundle held.
			cmd = "cmdnext";
			if (DmMediaButtonRecv.userEvent == 2) {
				dispatchCommand(cmd);
			}
			removeMessages(2);
			DmMediaButtonRecv.userEvent = 0;
			DmMediaButtonRecv.isLong = false;
			break;

		case 3: // 长按
			// A long press needs userEvent 1, unlike the clicks, which need 2. It sets isLong,
			// which the double-click case clears.
			if (DmMediaButtonRecv.userEvent == 1) {
				cmd = "cmdprevious";
				dispatchCommand(cmd);
				DmMediaButtonRecv.isLong = true;
			}
			removeMessages(3);
			DmMediaButtonRecv.userEvent = 0;
			break;

		default:
			break;
		}

	}

	private static void dispatchCommand(String cmd) {
		// Settings are reloaded on every press, so each press sees the current
		// activeHeadsetControl value. cmdplay toggles between resume and pause.
		PlaybackSettings.loadSettings2();
		if (PlaybackSettings.activeHeadsetControl) {
			final PlayerController playerCtrl = GarvolioApp.storage
					.getPlayer();
			if (playerCtrl != null) {
				if ("cmdplay".equals(cmd)) {
					if (!playerCtrl.isPlaying()) {
						playerCtrl.resume();
					} else {
						playerCtrl.pause(true);
					}
				} else if ("cmdnext".equals(cmd)) {
					playerCtrl.playNext(true);
				} else if ("cmdprevious".equals(cmd)) {
					playerCtrl.playPrevious();
				}
			}
		}

	}

}
