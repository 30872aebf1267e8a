/*
 * When the media bar reports it is ready, moves focus to the play/pause button and also calls the
 * activity's focus listener directly with hasFocus true for that button.
 */
package com.garvolio.androidtv.activity;

import com.garvolio.androidtv.view.ScrollListener;

final class FocusCallback implements ScrollListener {

    final PlayActivity playActivity;

    FocusCallback(PlayActivity playActivity) {
        super();
        this.playActivity = playActivity;
    }

    @Override
    public final void onReady() {
        playActivity.resumeButton.requestFocus();
        playActivity.focusListener.onFocusChange(playActivity.resumeButton, true);
    }
}
