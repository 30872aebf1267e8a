/*
 * Main-thread handler that drives lyric display for LyricManager through three message kinds. What
 * 0, posted by LyricChangeCallback on a track change, records the new track and schedules a what 2
 * message one second later. What 2 creates a fresh LyricFetchCallback and starts an asynchronous
 * fetch through DataManager. What 1 calls updateProgress, throttled by the shared fetchCounter.
 * Message objects must be a LyricManager or a LyricTask, and what 0 and 2 need a LyricTask.
 */
package com.garvolio.dms.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvolio.app.DeskLyricSettings;
import com.garvolio.app.GarvolioApp;
import com.garvolio.debug.DebugLog;
import com.garvolio.jni.DmTrack;

final class LyricHandler extends Handler
{
    LyricHandler(final Looper looper) {
        super(looper);
    }
    
    public final void handleMessage(final Message message) {
        LyricManager lyricManager;
        // Any other non-null object type throws ClassCastException on the cast below.
        if (message.obj instanceof LyricManager) {
            lyricManager = (LyricManager)message.obj;
        }
        else {
            lyricManager = ((LyricTask)message.obj).owner;
        }
        if (lyricManager != null) {
            if (message.what == 1) {
                if (!GarvolioApp.storage.getPlayer().isPlayRequested()) {
                    // The counter ticks once per message: after a reset to 1, values 1 to 19 skip
                    // and the 20th message updates, so progress runs on every 20th message while
                    // no play is requested.
                    if (LyricManager.fetchCounter++ % 20 == 0) {
                        updateProgress(lyricManager);
                        LyricManager.fetchCounter = 1;
                    }
                }
                else if (!DeskLyricSettings.deskLyricEnabled) {
                    if (GarvolioApp.logEnabled) {
                        // With logging on, the period shrinks to every 3rd message: values 1 and 2
                        // skip, and 3 updates.
                        if (LyricManager.fetchCounter++ % 3 == 0) {
                            updateProgress(lyricManager);
                            LyricManager.fetchCounter = 1;
                        }
                    }
                    else if (LyricManager.fetchCounter++ % 20 == 0) {
                        updateProgress(lyricManager);
                        LyricManager.fetchCounter = 1;
                    }
                }
                else {
                    // With desk lyrics enabled, every message updates and the counter is left as
                    // it is.
                    updateProgress(lyricManager);
                }
            }
            else if (message.what == 0) {
                final DmTrack track = ((LyricTask)message.obj).track;
                if (track == null) {
                    lyricManager.clearLyric();
                }
                final boolean paused = GarvolioApp.storage.getPlayer().isPaused();
                // Nothing is scheduled while the player is paused or the task has no track.
                if (track != null && ! paused) {
                    DebugLog.debug();
                    // Moving to a different track clears the old text before the new fetch
                    // arrives.
                    if (!track.equals(lyricManager.currentTrack)) {
                        lyricManager.clearLyric();
                    }
                    if ((LyricTask)message.obj != null) {
                        lyricManager.currentTrack = ((LyricTask)message.obj).track;
                    }
                    else {
                        lyricManager.currentTrack = null;
                    }
                    // Dropping a pending what 2 makes track changes within one second end in a
                    // single fetch, for the last track.
                    if (this.hasMessages(2)) {
                        this.removeMessages(2);
                    }
                    final LyricTask lyricTask = new LyricTask();
                    lyricTask.track = track;
                    lyricTask.owner = lyricManager;
                    this.sendMessageDelayed(this.obtainMessage(2, (Object)lyricTask), 1000L);
                    DebugLog.debug();
                }
            }
            else if (message.what == 2) {
                DebugLog.debug();
                final DmTrack track2 = ((LyricTask)message.obj).track;
                // Replacing fetchCallback before the fetch makes every earlier callback ignore its
                // result.
                lyricManager.fetchCallback = new LyricFetchCallback(lyricManager);
                GarvolioApp.storage.getDataManager().fetchLyricAsync(track2, lyricManager.fetchCallback);
            }
            // Drops the message's reference to the task or manager once it has been handled.
            message.obj = null;
        }
    }
    
    // Queries the playback position and duration before touching the lyric position.
    private static void updateProgress(final LyricManager lyricManager) {
        GarvolioApp.storage.getPlayer();
        PlayerController.getPosition();
        GarvolioApp.storage.getPlayer();
        PlayerController.getDuration();
        lyricManager.resetPosition();
    }
}
