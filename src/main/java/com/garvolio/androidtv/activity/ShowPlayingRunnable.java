/*
 * Applies the playing state for PlayStateListener: restarts the lyric view's refresh, shows the
 * pause image on the play/pause button and tags it true.
 */
package com.garvolio.androidtv.activity;

import com.garvolio.androidtv.R;

final class ShowPlayingRunnable implements Runnable {

    final PlayStateListener parentListener;

    ShowPlayingRunnable(PlayStateListener parentListener) {
        super();
        this.parentListener = parentListener;
    }

    @Override
    public final void run() {
        parentListener.playActivity.lyricView.startRefresh();
        parentListener.playActivity.resumeButton.setImageResource(R.drawable.selector_media_pause);
        parentListener.playActivity.resumeButton.setTag(true);
    }
}
