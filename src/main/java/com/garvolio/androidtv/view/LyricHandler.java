/*
 * Handler that redraws its LyricView on every message, whatever the message holds, so posting to
 * it triggers a redraw on the handler's thread.
 */
package com.garvolio.androidtv.view;

import android.os.Handler;
import android.os.Message;

final class LyricHandler extends Handler {
    private LyricView lyricView;

    public LyricHandler(LyricView lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public final void handleMessage(Message msg) {
        lyricView.invalidate();
    }
}
