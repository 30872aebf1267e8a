package com.garvolio.dms.player;

import com.garvolio.jni.DmPlayer;

/**
 * 播放器工厂: GARVOLIO 为自带解码的 DmPlayer, DEVICE 为系统 MediaPlayer 的包装
 */
public class AudioPlayerFactory {

	public enum PlayerType {
		GARVOLIO, DEVICE
	}

	public static IAudioPlayer create(PlayerType type) {
		// Only DEVICE gets the system player; GARVOLIO and null both give DmPlayer.
		if (type == PlayerType.DEVICE) {
			return new SysAudioPlayerImpl();
		}
		return new DmPlayer();
	}
}
