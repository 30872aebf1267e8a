/*
 * Downloads a track's lyric file on a background looper and cancels the lyric poll timer. A what 0
 * message with a DmTrack, sent by LyricNotifyCallback, fetches bytes from the media base URL
 * followed by the track's lyric path and saves them through DataManager when no local file exists.
 * A what 1 message, posted by LyricTimerCallback, cancels and clears the manager's timer. The
 * static pendingLyrics list keeps the same id from being fetched twice.
 */
package com.garvolio.dms.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.jni.DmTrack;
import com.garvolio.util.misc.StringUtils;
import com.garvolio.util.misc.FileUtils;

import java.io.File;

public final class LyricFetchHandler extends Handler
{
    final LyricManager owner;
    
    public LyricFetchHandler(final LyricManager owner, final Looper looper) {
        super(looper);
        this.owner = owner;
    }
    
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        if (message.what != 0 || !(message.obj instanceof DmTrack)) {
            if (message.what == 1) {
                // Locks this handler, the same object LyricTimerCallback locks while creating the
                // timer, so creating and cancelling the timer do not overlap.
                synchronized (this) {
                    if (this.owner.timer != null) {
                        this.owner.timer.cancel();
                        this.owner.timer = null;
                    }
                }
            }
        }
        else {
            try {
                final DmTrack track = (DmTrack)message.obj;
                final long id = track.Id();
                // Skips ids that are already pending or disabled, and does nothing when storage is
                // unavailable.
                if (!LyricManager.pendingLyrics.contains(id) && !this.owner.disabledIds.contains(id) && FileUtils.isStorageAvailable()) {
                    // The id stays in pendingLyrics after a successful save, so later requests for
                    // it are skipped; every other path below removes it so it can be retried.
                    LyricManager.pendingLyrics.add(id);
                    GarvolioApp.storage.getDataManager();
                    final File file = DataManager.findLyricFile(track, false);
                    // When a local lyric file already exists, nothing is downloaded.
                    if (file == null || !file.exists()) {
                        final String lyric = track.lyric();
                        if (!StringUtils.isEmpty(GarvolioApp.getMediaBaseUrl()) && !StringUtils.isEmpty(lyric)) {
                            final String url = GarvolioApp.getMediaBaseUrl() + lyric;
                            if (url != null) {
                                final byte[] bytes = HttpRequests.fetchBytes(url, new QueryParams(), true);
                                if (bytes != null) {
                                    GarvolioApp.storage.getDataManager();
                                    DataManager.saveLyricFile(track, bytes);
                                    return;
                                }
                            }
                        }
                    }
                    // id is a long, so it is boxed and remove(Object) runs, removing that id
                    // rather than the element at an index.
                    LyricManager.pendingLyrics.remove(id);
                }
            }
            catch (Exception ex) {
                // On any failure, including one while saving, the id is released so a later
                // message can try again.
                ex.printStackTrace();
                LyricManager.pendingLyrics.remove(((DmTrack)message.obj).Id());
            }
        }
    }
}
