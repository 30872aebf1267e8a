/*
 * Background task that runs a search: doInBackground builds one request with the query text and a
 * fixed offset and count for tracks, playlists, albums and artists, maps the search type, records
 * session details in SessionInfo, and returns what HttpRequests.execute gives for the Search
 * request type, with the cache flag false.
 */
package com.garvolio.dms.logic;

import com.garvolio.async.CallbackTask;
import com.garvolio.async.LyricCallback;
import com.garvolio.debug.SessionInfo;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.http.RequestType;

final class SearchTask extends CallbackTask
{
    final int albumCount;
    final int albumOffset;
    final int artistCount;
    final int artistOffset;
    final DataManager manager;
    final int playlistCount;
    final int playlistOffset;
    final String query;
    final int searchType;
    final int trackCount;
    final int trackOffset;
    
    SearchTask(DataManager manager, LyricCallback callback, String query, int searchType)
    {
        super(callback);
        trackOffset = 0;
        // Every offset is 0 and every count 30, so each category returns at most its first 30
        // hits.
        trackCount = 30;
        playlistOffset = 0;
        playlistCount = 30;
        albumOffset = 0;
        albumCount = 30;
        artistOffset = 0;
        artistCount = 30;
        this.manager = manager;
        this.query = query;
        this.searchType = searchType;
    }

    @Override
    public final Object doInBackground(Object params[])
    {
        QueryParams queryparams = new QueryParams();
        queryparams.putString("query", query);
        queryparams.putInt("track_offset", trackOffset);
        queryparams.putInt("track_count", trackCount);
        queryparams.putInt("playlist_offset", playlistOffset);
        queryparams.putInt("playlist_count", playlistCount);
        queryparams.putInt("album_offset", albumOffset);
        queryparams.putInt("album_count", albumCount);
        queryparams.putInt("artist_offset", artistOffset);
        queryparams.putInt("artist_count", artistCount);
        int sentType;
        // Search type 3 is sent as 0; any other value, such as 1, is sent unchanged.
        if (searchType == 3)
            sentType = 0;
        else
            sentType = searchType;
        queryparams.putInt("search_type", sentType);
        // Before the request, SessionInfo gets the current time, the code DataManager.codeForType
        // gives for the unmapped searchType, and the query text as its login time, session id and
        // user name.
        SessionInfo.getInstance().setLoginTime(System.currentTimeMillis());
        SessionInfo.getInstance().setSessionId(DataManager.codeForType(searchType));
        SessionInfo.getInstance().setUserName(query);
        return HttpRequests.execute(RequestType.Search, queryparams, this, false);
    }
}
