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

/**
 * Lazily created singleton for access to the player's playlists; all track operations go to
 * playlist 0.
 */
public final class PlaylistManager
{

    public PlaylistManager()
    {
        // When the cache listener is reset, the cached views are cleared under this object's lock.
        cache = new EventListener(new ViewResetCallback(this));
        listView = null;
        historyView = null;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PlaylistManager getInstance()
    {
        if(instance == null)
            instance = new PlaylistManager();
        return instance;
    }

    public static DmPlayList getDefaultPlaylist()
    {
        // Index -1 is passed straight to the container.
        return GarvolioApp.serviceManager.getSession().playlistcontainer().playlist(-1);
    }

    public final void loadPlaylists()
    {
        MessageCallback messagecallback = new MessageCallback(this);
        // Loading finishes asynchronously; MessageCallback then dispatches event 31.
        GarvolioApp.serviceManager.getSession().playlistcontainer().Load(messagecallback, 0);
    }

    /**
     * Appends the tracks to playlist 0 at position -1. The result is false for null or empty input
     * or when there are no playlists.
     */
    public static boolean addTracks(DmTrack... admtrack)
    {
        boolean flag = false;
        if(admtrack != null && admtrack.length != 0)
        {
            DmPlayListContainer dmplaylistcontainer = GarvolioApp.serviceManager.getSession().playlistcontainer();
            if(dmplaylistcontainer != null && dmplaylistcontainer.numPlaylists() > 0)
            {
                dmplaylistcontainer.playlist(0).addTracksJ(admtrack, -1);
                flag = true;
            }
        }
        return flag;
    }

    public static int getPlaylistCount()
    {
        return GarvolioApp.serviceManager.getSession().playlistcontainer().numPlaylists();
    }

    public static DmPlayList getPlaylist(int i)
    {
        return GarvolioApp.serviceManager.getSession().playlistcontainer().playlist(i);
    }

    public static DmTrack createTrack(JSONObject jsonobject)
    {
        // optString returns "" rather than null for a missing key, so this check only stops a null
        // object.
        if(jsonobject == null || jsonobject.optString("id") == null)
        {
            return null;
        } else
        {
            // The link is made as "garvolio:track:" plus the id, with the whole JSON attached.
            return DmLink.createJFromJson((new StringBuilder("garvolio:track:")).append(jsonobject.optString("id")).toString(), jsonobject.toString()).asTrack();
        }
    }

    public static DmArtist createArtist(String s, String s1)
    {
        // A null s becomes a NullPointerException from concat.
        DmLink dmlink = DmLink.createJFromJson("garvolio:artist:".concat(s), s1);
        if(dmlink == null)
            return null;
        else
            return dmlink.asArtist();
    }

    public static DmAlbum createAlbum(String s, String s1)
    {
        (new StringBuilder("json:")).append(s1);
        // The StringBuilder built above is thrown away, so only flush has any effect.
        DebugLog.flush();
        DmLink dmlink = DmLink.createJFromJson("garvolio:album:".concat(s), s1);
        if(dmlink == null)
            return null;
        else
            return dmlink.asAlbum();
    }

    public static boolean containsTrack(DmTrack dmtrack)
    {
        boolean flag = false;
        if(dmtrack != null)
        {
            DmPlayListContainer dmplaylistcontainer = GarvolioApp.serviceManager.getSession().playlistcontainer();
            // Only playlist 0 is searched.
            if(dmplaylistcontainer != null && dmplaylistcontainer.numPlaylists() > 0 && dmplaylistcontainer.playlist(0).indexOf(dmtrack) != -1)
                flag = true;
        }
        return flag;
    }

    public static boolean removeTracks(DmTrack... admtrack)
    {
        boolean flag = false;
        if(admtrack != null && admtrack.length != 0)
        {
            DmPlayListContainer dmplaylistcontainer = GarvolioApp.serviceManager.getSession().playlistcontainer();
            if(dmplaylistcontainer != null && dmplaylistcontainer.numPlaylists() > 0)
            {
                DmPlayList dmplaylist = dmplaylistcontainer.playlist(0);
                // Tracks that are not found give index -1, and that value is still passed to
                // removeTracks.
                int ai[] = new int[admtrack.length];
                for(int i = 0; i < ai.length; i++)
                    ai[i] = dmplaylist.indexOf(admtrack[i]);

                // This is always true here, because the empty case returned earlier.
                if(ai.length > 0)
                {
                    dmplaylistcontainer.playlist(0).removeTracks(ai);
                    flag = true;
                }
            }
        }
        return flag;
    }

    static PlaylistManager instance = null;
    EventListener cache;
    DmPlaylistView listView;
    DmPlaylistView historyView;
    DmPlaylistView songView;
    DmPlaylistView albumView;
    DmPlaylistView artistView;

}
