/*
 * Background task that fetches a playlist's tracks: doInBackground sends the id, a fixed start and
 * order type, and the caller's count through HttpRequests.execute for PlaylistTracks, cache flag
 * false, and returns the result.
 */
package com.garvolio.dms.logic;

import com.garvolio.async.CallbackTask;
import com.garvolio.async.LyricCallback;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.http.RequestType;

final class PlaylistTracksTask extends CallbackTask
{
    final int count;
    final String id;
    final DataManager manager;
    final int orderType;
    final int start;
    
    PlaylistTracksTask(DataManager manager, LyricCallback callback, String id, int count)
    {
        super(callback);
        start = 0;
        // Start and order_type are always 0; only count comes from the caller, so a count of 50
        // asks for items 0 through 49.
        orderType = 0;
        this.manager = manager;
        this.id = id;
        this.count = count;
    }

    @Override
    public final Object doInBackground(Object params[])
    {
        QueryParams queryparams = new QueryParams();
        queryparams.putString("id", id);
        queryparams.putInt("start", start);
        queryparams.putInt("count", count);
        queryparams.putInt("order_type", orderType);
        return HttpRequests.execute(RequestType.PlaylistTracks, queryparams, this, false);
    }
}
