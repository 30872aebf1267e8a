/*
 * Receives the player's next-track event and passes the track to PlayActivity's uiHandler as a
 * message with what 0 and the track as obj, so the screen updates through that handler.
 */
package com.garvolio.androidtv.activity;

import android.os.Message;
import android.util.Log;

import com.garvolio.async.DataListener;
import com.garvolio.jni.DmTrack;

/**
 * 接收播放逻辑上的下一首歌曲
 */
final class NextTrackListener implements DataListener {

    final PlayActivity playActivity;

    NextTrackListener(PlayActivity playActivity) {
        this.playActivity = playActivity;
    }

    @Override
    public final int onEvent(Object data) {
        String logMessage = "播放逻辑上的下一首歌曲(根据播放模式来)  " + data;
        if (data != null && data instanceof DmTrack) {
            logMessage += ((DmTrack) data).Id();
        }
        Log.d("PlayActivity", logMessage);
        // Payloads that are not tracks are only logged and dropped; 0 is returned in every case.
        if (data != null && data instanceof DmTrack) {
            DmTrack track = (DmTrack) data;
            Message message = playActivity.uiHandler.obtainMessage(0, track);
            message.sendToTarget();
        }
        return 0;
    }
}
