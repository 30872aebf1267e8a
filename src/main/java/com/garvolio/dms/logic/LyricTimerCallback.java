package com.garvolio.dms.logic;

import android.os.Message;

import com.garvolio.app.GarvolioApp;
import com.garvolio.async.DataListener;

import java.util.Timer;

final class LyricTimerCallback implements DataListener
{
    final LyricManager outer;
    
    LyricTimerCallback(final LyricManager outer) {
        this.outer = outer;
    }
    
    @Override
    public final int onEvent(final Object o) {
        synchronized (this.outer.fetchHandler) {
            if (this.outer.timer == null) {
                this.outer.timer = new Timer(true);
                final LyricPollTask timerTask = new LyricPollTask(this.outer);
                this.outer.timer.schedule(timerTask, 0L, 50L);
            }
        }
        if (GarvolioApp.storage.getPlayer().isPlayRequested()) {
            if (this.outer.fetchHandler.hasMessages(1)) {
                this.outer.fetchHandler.removeMessages(1);
            }
        }
        else {
            if (this.outer.fetchHandler.hasMessages(1)) {
                this.outer.fetchHandler.removeMessages(1);
            }
            this.outer.fetchHandler.sendMessageDelayed(Message.obtain(this.outer.fetchHandler, 1, o), 5000L);
        }
        return 0;
    }
}
