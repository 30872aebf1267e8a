/*
 * Background task for the LIBRARY_SONGLIST request: doInBackground sends the given id and type
 * strings with a fixed start and count through HttpRequests.execute, cache flag false, and returns
 * the result.
 */
package com.garvolio.dms.logic;

import com.garvolio.async.CallbackTask;
import com.garvolio.async.LyricCallback;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.http.RequestType;

final class LibrarySonglistTask extends CallbackTask
{
    final int count;
    final String id;
    final DataManager manager;
    final int start;
    final String type;

    LibrarySonglistTask(DataManager manager, LyricCallback callback, String id, String type)
    {
        super(callback);
        // Start 0 and count 30 are constants, so each request covers items 0 through 29 whatever
        // id and type are given.
        start = 0;
        count = 30;
        this.manager = manager;
        this.id = id;
        this.type = type;
    }

    @Override
    public final Object doInBackground(Object params[])
    {
        QueryParams queryparams = new QueryParams();
        queryparams.putString("id", id);
        queryparams.putString("type", type);
        queryparams.putInt("start", start);
        queryparams.putInt("count", count);
        return HttpRequests.execute(RequestType.LIBRARY_SONGLIST, queryparams, this, false);
    }
}
