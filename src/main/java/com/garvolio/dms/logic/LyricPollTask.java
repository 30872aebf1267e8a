/*
 * Timer task that LyricTimerCallback schedules every 50 ms; its run reads the shared LyricManager
 * handler and prints any exception.
 */
package com.garvolio.dms.logic;

import android.os.Handler;

import java.util.TimerTask;

final class LyricPollTask extends TimerTask
{
    final LyricManager owner;
    
    LyricPollTask(final LyricManager owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        try {
            final Handler handler = LyricManager.handler;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
