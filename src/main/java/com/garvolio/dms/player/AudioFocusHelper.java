/*
 * Pauses and resumes the shared player in response to system audio-focus changes, through one
 * static listener instance used both to request and to abandon music-stream focus.
 */
package com.garvolio.dms.player;

import android.content.Context;
import android.media.AudioManager;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.PlayerController;

/**
 * This class encapsulates the Audio Focus support.
 *
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private static AudioManager mAudioManager;
	/**
	 * Built when the class loads, so the app context must already be set before requestFocus or
	 * abandonFocus is first called.
	 */
	private static AudioFocusHelper audioFocusHelper = new AudioFocusHelper();
	
	/**
	 * Set only when a transient loss actually paused playback, so a later gain resumes only what
	 * focus loss itself stopped.
	 */
	private boolean isPauseByLoseAudioFocus = false;

    AudioFocusHelper() {
        mAudioManager = (AudioManager) GarvolioApp.appContext.getSystemService(Context.AUDIO_SERVICE);
    }
    
    /**
     * 请求获取系统级Focus
     */
    public static boolean requestFocus(){
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(audioFocusHelper,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}
	
    /**
     * 放弃系统级Focus获取
     */
    public static boolean abandonFocus(){
    	return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.abandonAudioFocus(audioFocusHelper);
    }
    
    /**
     * 音频焦点变化的响应
     */
	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
        	if(isPauseByLoseAudioFocus){
	            try {
					GarvolioApp.storage.getPlayer().resume();
				}catch (Exception e) {
					e.printStackTrace();
				}
	            isPauseByLoseAudioFocus = false;
        	}
            break;
        // Clearing the flag here keeps a later gain from resuming after a permanent loss.
        case AudioManager.AUDIOFOCUS_LOSS:
            // 永久失去: 暂停, 焦点不会再回来, 不自动恢复
        	if (PlayerController.isPlaying()) {
        		GarvolioApp.storage.getPlayer().pause(false);
            }
        	isPauseByLoseAudioFocus = false;
            break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        // Ducking is handled like any transient loss: playback pauses instead of lowering its
        // volume.
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            //暂时失去
        	GarvolioApp.storage.getPlayer();
        	if (PlayerController.isPlaying()) {
        		GarvolioApp.storage.getPlayer().pause(false);
        		isPauseByLoseAudioFocus = true;
            }
            break;
        }
	}
}
