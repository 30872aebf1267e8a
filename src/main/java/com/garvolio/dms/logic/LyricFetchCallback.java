/*
 * Receives the result of an asynchronous lyric fetch and writes the decoded text into
 * LyricManager, or clears it. LyricHandler creates one per fetch and stores it as the manager's
 * fetchCallback, so a result that reaches an older callback is dropped. isStopped reports a flag
 * that this class only sets to false.
 */
package com.garvolio.dms.logic;

import com.garvolio.app.GarvolioApp;
import com.garvolio.async.LyricCallback;
import com.garvolio.media.lyric.text.core.parser.LyricParser;
import com.garvolio.jni.DmTrack;

final class LyricFetchCallback implements LyricCallback
{
    final LyricManager owner;
    boolean stopped;
    
    LyricFetchCallback(final LyricManager owner) {
        this.owner = owner;
        this.stopped = false;
    }
    
    @Override
    public final boolean onResult(final Object o) {
        // Any result object other than a TrackResult or null throws ClassCastException.
        return this.applyLyric((TrackResult)o);
    }
    
    @Override
    public final void onStart() {
    }
    
    @Override
    public final void onProgress() {
    }
    
    @Override
    public final boolean isStopped() {
        return this.stopped;
    }
    
    // Only the most recently requested callback may update the lyric text.
    private boolean applyLyric(final TrackResult trackResult) {
        // Stays true unless the track's id is in the disabled set; a stale callback also returns
        // true without touching the text.
        boolean applied = true;
        if (this == this.owner.fetchCallback) {
            System.currentTimeMillis();
            // A null result, or one without data, clears the lyric.
            if (trackResult != null && trackResult.data != null) {
                synchronized (this.owner.lock) {
                    final DmTrack currentTrack = GarvolioApp.storage.getPlayer().getCurrentTrack();
                    // The result is applied only if it belongs to the track the player has now; a
                    // result for an earlier track clears the text instead.
                    if (trackResult.track != null && trackResult.track.equals(currentTrack)) {
                        if (this.owner.disabledIds.contains(trackResult.track.Id())) {
                            this.owner.clearLyric();
                            applied = false;
                        }
                        else {
                            final String text = LyricParser.decode(trackResult.data);
                            this.owner.setLyricText(text);
                        }
                    }
                    else {
                        this.owner.clearLyric();
                    }
                }
            }
            else {
                this.owner.clearLyric();
            }
        }
        return applied;
    }
}
