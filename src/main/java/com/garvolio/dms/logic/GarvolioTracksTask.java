package com.garvolio.dms.logic;

import com.garvolio.async.CallbackTask;
import com.garvolio.async.LyricCallback;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.http.RequestType;

/**
 * Background task that asks the GarvolioTracks endpoint for one track by id; the result goes to the
 * callback given to the constructor.
 */
final class GarvolioTracksTask extends CallbackTask
{
    final DataManager manager;
    final String trackId;
    
    GarvolioTracksTask(DataManager manager, LyricCallback callback, String trackId)
    {
        super(callback);
        this.manager = manager;
        this.trackId = trackId;
    }

    @Override
    public final Object doInBackground(Object params[])
    {
        QueryParams queryparams = new QueryParams();
        queryparams.putString("id", trackId);
        // The last argument is false, so this request is not marked cacheable.
        return HttpRequests.execute(RequestType.GarvolioTracks, queryparams, this, false);
    }
}
