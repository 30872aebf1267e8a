/*
 * On a play-state event, asks the player whether it is playing and posts ShowPlayingRunnable or
 * ShowPausedRunnable to PlayActivity's uiHandler, so the view changes run through that handler. It
 * returns 0 either way.
 */
package com.garvolio.androidtv.activity;

import com.garvolio.async.DataListener;
import com.garvolio.app.GarvolioApp;

final class PlayStateListener implements DataListener {

    final PlayActivity playActivity;

    PlayStateListener(PlayActivity playActivity) {
        super();
        this.playActivity = playActivity;
    }

    @Override
    public final int onEvent(Object data) {
        boolean playing = GarvolioApp.storage.getPlayer().isPlaying();
        if (playing) {
            playActivity.uiHandler.post(new ShowPlayingRunnable(this));
            return 0;
        } else {
            playActivity.uiHandler.post(new ShowPausedRunnable(this));
            return 0;
        }
    }
}
