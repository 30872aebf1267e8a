/*
 * Timer task that calls LyricView.refreshLyric for its view on each run, on the timer's thread.
 */
package com.garvolio.androidtv.view;

import java.util.TimerTask;

final class LyricRefreshTask extends TimerTask {

    final LyricView lyricView;

    LyricRefreshTask(LyricView view) {
        this.lyricView = view;
    }

    @Override
    public final void run() {
        LyricView.refreshLyric(lyricView);
    }

}
