/*
 * Shared helper around the session's playlist container, reached through
 * GarvolioApp.serviceManager. Static methods read playlists, build tracks, artists and albums from
 * JSON through DmLink, and add, find or remove tracks in the container's playlist at index 0,
 * returning false when the container is null or has no playlists. The instance holds cached
 * playlist views; its EventListener runs a ViewResetCallback that nulls them under the instance's
 * lock. loadPlaylists asks the container to load and gives it a MessageCallback, which dispatches
 * the error code it receives as event 31.
 */
package com.garvolio.dms.logic;

import com.garvolio.async.EventListener;
import com.garvolio.app.GarvolioApp;
import com.garvolio.debug.DebugLog;
import com.garvolio.jni.DmAlbum;
import com.garvolio.jni.DmArtist;
import com.garvolio.jni.DmLink;
import com.garvolio.jni.DmPlayList;
import com.garvolio.jni.DmPlayListContainer;
import com.garvolio.jni.DmPlaylistView;
import com.garvolio.jni.DmTrack;

import org.json.JSONObject;

public final class PlaylistManager
{

    public PlaylistManager()
    {
        // An event on this listener runs ViewResetCallback, which clears all five view fields.
        cache = new EventListener(new ViewResetCallback(this));
        listView = null;
        historyView = null;
    }

    /**
     * Lazy singleton; the method is synchronized on the class, so two first calls cannot build two
     * instances.
     */
    public static synchronized PlaylistManager getInstance()
    {
        if(instance == null)
            instance = new PlaylistManager();
        return instance;
    }

    public static DmPlayList getDefaultPlaylist()
    {
        return GarvolioApp.serviceManager.getSession().playlistcontainer().playlist(-1);
    }

    public final void loadPlaylists()
    {
        // Loading reports back through MessageCallback, which dispatches event 31 carrying the
        // error code it is given.
        GarvolioApp.serviceManager.getSession().playlistcontainer().Load(new MessageCallback(this), 0);
    }

    public static boolean addTracks(DmTrack... tracks)
    {
        boolean added = false;
        // Null or empty input returns false without touching the session.
        if(tracks != null && tracks.length != 0)
        {
            DmPlayListContainer container = GarvolioApp.serviceManager.getSession().playlistcontainer();
            if(container != null && container.numPlaylists() > 0)
            {
                // Tracks go to playlist 0 with position -1 passed to addTracksJ.
                container.playlist(0).addTracksJ(tracks, -1);
                added = true;
            }
        }
        return added;
    }

    public static int getPlaylistCount()
    {
        return GarvolioApp.serviceManager.getSession().playlistcontainer().numPlaylists();
    }

    public static DmPlayList getPlaylist(int index)
    {
        return GarvolioApp.serviceManager.getSession().playlistcontainer().playlist(index);
    }

    public static DmTrack createTrack(JSONObject json)
    {
        // For an id of "42" the link text is garvolio:track:42.
        if(json == null || json.optString("id") == null)
        {
            return null;
        } else
        {
            // The link is made as "garvolio:track:" plus the id, with the whole JSON attached.
            return DmLink.createJFromJson((new StringBuilder("garvolio:track:")).append(json.optString("id")).toString(), json.toString()).asTrack();
        }
    }

    public static DmArtist createArtist(String id, String json)
    {
        // A null id becomes a NullPointerException from concat.
        DmLink link = DmLink.createJFromJson("garvolio:artist:".concat(id), json);
        // A null link from createJFromJson is returned as null instead of being converted.
        if(link == null)
            return null;
        else
            return link.asArtist();
    }

    public static DmAlbum createAlbum(String id, String json)
    {
        (new StringBuilder("json:")).append(json);
        DebugLog.flush();
        // Same link scheme as createArtist, with the album prefix; the id is concatenated, so it
        // must not be null.
        DmLink link = DmLink.createJFromJson("garvolio:album:".concat(id), json);
        if(link == null)
            return null;
        else
            return link.asAlbum();
    }

    public static boolean containsTrack(DmTrack track)
    {
        boolean found = false;
        if(track != null)
        {
            DmPlayListContainer container = GarvolioApp.serviceManager.getSession().playlistcontainer();
            // Only playlist 0 is searched; indexOf returning -1 means the track is not there.
            if(container != null && container.numPlaylists() > 0 && container.playlist(0).indexOf(track) != -1)
                found = true;
        }
        return found;
    }

    public static boolean removeTracks(DmTrack... tracks)
    {
        boolean removed = false;
        if(tracks != null && tracks.length != 0)
        {
            DmPlayListContainer container = GarvolioApp.serviceManager.getSession().playlistcontainer();
            if(container != null && container.numPlaylists() > 0)
            {
                DmPlayList playlist = container.playlist(0);
                // indexes[i] holds the position of tracks[i] in playlist 0, as indexOf reports it.
                int indexes[] = new int[tracks.length];
                for(int i = 0; i < indexes.length; i++)
                    indexes[i] = playlist.indexOf(tracks[i]);

                if(indexes.length > 0)
                {
                    // The removal goes through a fresh playlist(0) call on the container and gets
                    // all looked-up positions in one call.
                    container.playlist(0).removeTracks(indexes);
                    removed = true;
                }
            }
        }
        return removed;
    }

    static PlaylistManager instance = null;
    /**
     * Listener whose event, through ViewResetCallback, sets every view field below back to null.
     */
    EventListener cache;
    /**
     * Cached views; ViewResetCallback clears them while holding this object's lock, so other code
     * touching them should lock the same object.
     */
    DmPlaylistView listView;
    DmPlaylistView historyView;
    DmPlaylistView songView;
    DmPlaylistView albumView;
    DmPlaylistView artistView;

}
