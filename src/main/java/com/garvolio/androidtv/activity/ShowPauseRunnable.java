/*
 * Shows the pause image on the play/pause button and tags it true; PlayActivity posts this in
 * onCreate when the player is already playing.
 */
package com.garvolio.androidtv.activity;

import com.garvolio.androidtv.R;

final class ShowPauseRunnable implements Runnable {
    final PlayActivity playActivity;

    ShowPauseRunnable(PlayActivity playActivity) {
        super();
        this.playActivity = playActivity;
    }

    @Override
    public final void run() {
        playActivity.resumeButton.setImageResource(R.drawable.selector_media_pause);
        playActivity.resumeButton.setTag(true);
    }
}
