/*
 * Load callback that stores the loaded track as currentTrack and posts message 4 to playHandler,
 * with the error code as arg1 and the position as arg2.
 */
package com.garvolio.dms.logic;

import com.garvolio.jni.DmTrack;
import com.garvolio.jni.NativeCallback;

class TrackLoadCallback implements NativeCallback {
    final PlayerController player;

    TrackLoadCallback(PlayerController controller) {
        this.player = controller;
    }

    @Override
    public final void onComplete(int errorCode, Object object, int position) {
        this.player.currentTrack = (DmTrack) object;
        this.player.playHandler.sendMessage(this.player.playHandler.obtainMessage(4, errorCode, position));
    }
}
