/*
 * Turns a track-change event into a what 0 message on the main-thread lyric handler, carrying a
 * LyricTask with the manager and, when the event is a DmTrack, that track; the task is built under
 * the manager's lock.
 */
package com.garvolio.dms.logic;

import android.os.Message;

import com.garvolio.async.DataListener;
import com.garvolio.debug.DebugLog;
import com.garvolio.jni.DmTrack;

final class LyricChangeCallback implements DataListener
{
    final LyricManager owner;
    
    LyricChangeCallback(final LyricManager owner) {
        this.owner = owner;
    }
    
    @Override
    public final int onEvent(final Object o) {
        new StringBuilder("enter lyric change!!!!!!!!!").append(o);
        DebugLog.debug();
        synchronized (this.owner.lock) {
            final LyricTask lyricTask = new LyricTask();
            lyricTask.owner = this.owner;
            // Only a DmTrack resets lyricIndex; any other object posts a task with a null track,
            // and LyricHandler answers that by clearing the lyric.
            if (o instanceof DmTrack) {
                this.owner.lyricIndex = -1;
                lyricTask.track = (DmTrack)o;
            }
            final Message obtainMessage = LyricManager.handler.obtainMessage(0, (Object)lyricTask);
            LyricManager.handler.sendMessage(obtainMessage);
        }
        return 0;
    }
}
