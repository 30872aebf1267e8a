/*
 * Process-wide singleton that holds the current lyric text and ties the lyric listeners to two
 * handlers. The static block creates the shared pendingLyrics list, a LyricHandler on the main
 * looper and the throttle counter. The constructor creates the listener objects, a
 * LyricFetchHandler on a new background looper thread and the lock, then loads the ids of tracks
 * whose lyrics are off. Listeners and handlers read and write its package fields directly.
 */
package com.garvolio.dms.logic;

import android.os.Handler;
import android.os.Looper;

import com.garvolio.app.GarvolioApp;
import com.garvolio.async.CallbackLooperThread;
import com.garvolio.async.DataListener;
import com.garvolio.jni.DmTrack;
import com.garvolio.util.misc.StringUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Timer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

public final class LyricManager
{
    private static LyricManager instance;
    public File lyricFile;
    /**
     * Boxed Long track ids whose lyric download is running or has been saved; LyricFetchHandler
     * adds and removes them.
     */
    static Vector pendingLyrics;
    static Handler handler;
    /**
     * Read and reset by LyricHandler to throttle its what 1 progress updates.
     */
    static int fetchCounter;
    Timer timer;
    private String lyricText;
    DmTrack currentTrack;
    private long positionMs;
    private boolean paused;
    private boolean dirty;
    private DataListener clearListener;
    private DataListener timerListener;
    LyricFetchHandler fetchHandler;
    public DataListener changeListener;
    /**
     * Callback of the latest fetch, and the only one whose result is applied; the constructor sets
     * one so the comparison has a value before any fetch.
     */
    LyricFetchCallback fetchCallback;
    /**
     * Held while a track change is posted and while a fetched result is applied.
     */
    Object lock;
    /**
     * Holds boxed Long ids, so isDisabled's long argument is boxed and matched by value.
     */
    HashSet disabledIds;
    int lyricIndex;

    static {
        LyricManager.pendingLyrics = new Vector();
        LyricManager.handler = new LyricHandler(Looper.getMainLooper());
        LyricManager.fetchCounter = 0;
    }

    private LyricManager() {
        this.positionMs = 0L;
        this.paused = false;
        this.dirty = false;
        this.clearListener = new LyricNotifyCallback(this);
        this.timerListener = new LyricTimerCallback(this);
        this.fetchHandler = new LyricFetchHandler(this, new CallbackLooperThread("LyricBackHandler").getLooper());
        this.changeListener = new LyricChangeCallback(this);
        this.lock = new Object();
        this.disabledIds = new HashSet();
        this.lyricIndex = -1;
        this.fetchCallback = new LyricFetchCallback(this);
        this.loadDisabledIds();
    }

    public static synchronized LyricManager getInstance() {
        if (LyricManager.instance == null) {
            LyricManager.instance = new LyricManager();
        }
        return LyricManager.instance;
    }

    public final String getLyricText() {
        // Null until the first clear or set; clearLyric stores an empty string instead.
        return this.lyricText;
    }

    public final void clearLyric() {
        this.lyricText = "";
    }

    public final void setLyricText(final String lyricText) {
        this.lyricText = lyricText;
    }

    // Reads the ids of tracks whose lyrics were turned off, stored as a JSON array.
    private void loadDisabledIds() {
        this.disabledIds.clear();
        final String json = GarvolioApp.settings.getString("dissablelrc", true);
        try {
            if (!StringUtils.isEmpty(json)) {
                final JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    // For example the stored text [12,34] yields ids 12 and 34; malformed text
                    // adds nothing and only prints the stack trace, while a bad element keeps the
                    // ids that came before it.
                    this.disabledIds.add(jsonArray.getLong(i));
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void resetPosition() {
        final long n = this.positionMs;
    }

    public final void pause() {
        this.paused = true;
    }

    public final boolean isDisabled(final long trackId) {
        return this.disabledIds.contains(trackId);
    }
}
