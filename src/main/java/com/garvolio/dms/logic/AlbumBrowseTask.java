/*
 * Background task that fetches the first page of an album's contents: doInBackground puts the
 * album id, start and count into query parameters and returns what HttpRequests.execute gives for
 * the AlbumBrowse request type, with the cache flag false.
 */
package com.garvolio.dms.logic;

import com.garvolio.async.CallbackTask;
import com.garvolio.async.LyricCallback;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.http.RequestType;

final class AlbumBrowseTask extends CallbackTask
{
    final String albumId;
    final int count;
    final DataManager manager;
    final int start;
    
    AlbumBrowseTask(DataManager manager, LyricCallback callback, String albumId)
    {
        super(callback);
        // Start and count are fixed here, so each instance asks for items 0 through 29.
        start = 0;
        count = 30;
        this.manager = manager;
        this.albumId = albumId;
    }

    @Override
    public final Object doInBackground(Object params[])
    {
        QueryParams queryparams = new QueryParams();
        queryparams.putString("id", albumId);
        queryparams.putInt("start", start);
        queryparams.putInt("count", count);
        return HttpRequests.execute(RequestType.AlbumBrowse, queryparams, this, false);
    }
}
