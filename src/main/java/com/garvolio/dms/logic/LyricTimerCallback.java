/*
 * Starts the 50 ms lyric poll timer on first use and manages a delayed stop message. While no play
 * is requested it posts a what 1 message to LyricFetchHandler five seconds ahead, replacing any
 * pending one, so the timer is cancelled after five quiet seconds. When play is requested it only
 * removes the pending stop.
 */
package com.garvolio.dms.logic;

import android.os.Message;

import com.garvolio.app.GarvolioApp;
import com.garvolio.async.DataListener;

import java.util.Timer;

final class LyricTimerCallback implements DataListener
{
    final LyricManager owner;
    
    LyricTimerCallback(final LyricManager owner) {
        this.owner = owner;
    }
    
    @Override
    public final int onEvent(final Object o) {
        // This is the lock LyricFetchHandler takes when cancelling, so creating and cancelling the
        // timer do not overlap.
        synchronized (this.owner.fetchHandler) {
            if (this.owner.timer == null) {
                this.owner.timer = new Timer(true);
                final LyricPollTask timerTask = new LyricPollTask(this.owner);
                this.owner.timer.schedule(timerTask, 0L, 50L);
            }
        }
        if (GarvolioApp.storage.getPlayer().isPlayRequested()) {
            if (this.owner.fetchHandler.hasMessages(1)) {
                this.owner.fetchHandler.removeMessages(1);
            }
        }
        else {
            if (this.owner.fetchHandler.hasMessages(1)) {
                this.owner.fetchHandler.removeMessages(1);
            }
            this.owner.fetchHandler.sendMessageDelayed(Message.obtain(this.owner.fetchHandler, 1, o), 5000L);
        }
        return 0;
    }
}
