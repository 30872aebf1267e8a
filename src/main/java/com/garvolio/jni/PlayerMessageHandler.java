/*
 * Turns player messages into listener callbacks and player state changes, and skips every message
 * once the player's native context is 0. Messages 7 and 10 change playback itself. Message 7
 * resumes play and recomputes the position offset after a seek. Message 10 releases waiters, sets
 * the player idle and decides whether completion is reported.
 */
package com.garvolio.jni;

import android.os.Message;

import com.garvolio.debug.DebugLog;
import com.garvolio.dms.player.IAudioPlayer;
import com.garvolio.dms.player.IAudioPlayer.PlayState;

final class PlayerMessageHandler {

	private DmPlayer player;

	public PlayerMessageHandler(DmPlayer dmPlayer) {
		player = dmPlayer;
	}

	public final void dispatch(Message msg) {

		if (player.mNativeContext == 0) {
			return;
		}

		switch (msg.what) {
		case 3:
			if (player.mOnInfoListener != null) {
				player.mOnInfoListener.onInfo(player, 1027,
						player.getSdkErrorCode());
			}
			break;

		case 7:
			// seek finished
			player.isSeeking = false;
			synchronized (player.lockPlayer) {
				if (player.isOpen()) {
					IAudioPlayer.AudioVolumeHandler.sendMessageDelayed
					  (IAudioPlayer.AudioVolumeHandler.obtainMessage(1, player), 100);
					// Each step has its own try block, so a failing play() still lets the position
					// offset be updated.
					try {
						player.play();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if(player.m_DataSourceType != 0 && player.isBuffering()){
							player.setCurrentBufferStatus(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// With a system audio track, the offset is the seek target minus the time
					// already played: mCurrentPosition 30000 and pos 500 give 29500. Otherwise
					// arg1 supplies the offset when it is positive.
					if(player.sysAudioTrack != null){
						int pos = player.getCurrentPlayTimes();
						player.mPosOffSet = player.mCurrentPosition;

						String logStr1="1seek commplete>>>"+player.mPosOffSet + " " + pos + " " + player.mCurrentPosition;
						DebugLog.log();
						if (pos > 0) {
							player.mPosOffSet -= pos;
							logStr1="2seek commplete>>>"+player.mPosOffSet + " " + pos + " " + player.mCurrentPosition;
							DebugLog.log();
						}

					}else if(msg.arg1 > 0){
						player.mPosOffSet = msg.arg1;
					}else{
						player.mPosOffSet = 0;
					}
				}
			}

			if (player.mOnInfoListener != null) {
				player.mOnInfoListener.onInfo(player, 1026, -1);
			}
			break;

		case 8:
			if (player.m_DataSourceType != 0) {
				player.setCurrentBufferStatus(0);
			}
			if (player.mOnInfoListener != null) {
				player.mOnInfoListener.onInfo(player, 1025, 0);
				player.mOnInfoListener.onInfo(player, 1026, 0);
			}
			break;

		case 9:
			player.setCurrentBufferStatus(100);
			if (player.mOnInfoListener != null) {
				player.mOnInfoListener.onInfo(player, 1025, 100);
				player.mOnInfoListener.onInfo(player, 513, 0);
			}
			break;

		case 10:
			// playback completed
			try {
				// Released first, so a thread blocked in lock() is freed before the listeners run.
				player.unLock();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			player.playState = IAudioPlayer.PlayState.EIdle;
			player.stayAwake(false);
			// Completion is reported unless the error code is nonzero, arg1 is not 1, and the
			// error listener returns false for code 770.
			if (player.getSdkErrorCode() == 0 || msg.arg1 == 1
					|| player.mOnErrorListener == null
					|| player.mOnErrorListener.onError(
							player,
							770,
							player.getSdkErrorCode(), player.mMedia == null ? 0
									: player.mMedia.getSDKObjCode())) {

				if (player.mOnCompletionListener != null) {
					player.mOnCompletionListener.onCompletion(player,
							msg.arg1, player.getSdkErrorCode());
				}
			}
			break;

		default:
			break;
		}

	}
}
