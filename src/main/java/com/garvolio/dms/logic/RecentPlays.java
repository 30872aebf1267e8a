/*
 * Holds the one play-history list, which callers fill directly. save() turns it into one
 * comma-separated id string under "recent_plays" and commits right away, so callers need no
 * separate commit.
 */
package com.garvolio.dms.logic;

import com.garvolio.app.GarvolioApp;
import com.garvolio.jni.DmTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks in the order they started playing; save() keeps their ids in the settings under
 * "recent_plays", comma separated.
 */
public class RecentPlays
{
    private static RecentPlays instance;
    public final List<DmTrack> history = new ArrayList<DmTrack>();
    
    private RecentPlays() {
    }
    
    public static RecentPlays getInstance() {
        synchronized (RecentPlays.class) {
            if (RecentPlays.instance == null) {
                RecentPlays.instance = new RecentPlays();
            }
            return RecentPlays.instance;
        }
    }
    
    public final void save() {
        final StringBuilder ids = new StringBuilder();
        for (final DmTrack track : this.history) {
            // Null entries are skipped without leaving an empty slot: tracks with ids 5, null and
            // 9 give "5,9".
            if (track != null) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(track.Id());
            }
        }
        // The string is rebuilt from the whole list on each call, so removed tracks drop out of
        // the stored value.
        GarvolioApp.settings.putString("recent_plays", ids.toString());
        GarvolioApp.settings.commit();
    }
}
