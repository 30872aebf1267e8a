/*
 * Shows the resume image on the play/pause button and tags it false; PlayActivity posts this in
 * onCreate when the player is not playing.
 */
package com.garvolio.androidtv.activity;

import com.garvolio.androidtv.R;

final class ShowResumeRunnable implements Runnable {

    final PlayActivity playActivity;

    ShowResumeRunnable(PlayActivity playActivity) {
        super();
        this.playActivity = playActivity;
    }

    @Override
    public final void run() {
        playActivity.resumeButton.setImageResource(R.drawable.selector_media_resume);
        playActivity.resumeButton.setTag(false);
    }
}
