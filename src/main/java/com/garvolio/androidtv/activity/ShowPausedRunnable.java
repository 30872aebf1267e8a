/*
 * Applies the paused state for PlayStateListener: stops the lyric view's refresh, shows the resume
 * image on the play/pause button and tags it false.
 */
package com.garvolio.androidtv.activity;

import com.garvolio.androidtv.R;

final class ShowPausedRunnable implements Runnable {

    final PlayStateListener parentListener;

    ShowPausedRunnable(PlayStateListener parentListener) {
        super();
        this.parentListener = parentListener;
    }

    @Override
    public final void run() {
        parentListener.playActivity.lyricView.stopRefresh();
        parentListener.playActivity.resumeButton.setImageResource(R.drawable.selector_media_resume);
        parentListener.playActivity.resumeButton.setTag(false);
    }
}
