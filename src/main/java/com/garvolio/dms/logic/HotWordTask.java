/*
 * Background task for the HotWord request: doInBackground sends an empty set of query parameters
 * through HttpRequests.execute with the cache flag false and returns its result, so the request
 * type alone selects what is fetched.
 */
package com.garvolio.dms.logic;

import com.garvolio.async.CallbackTask;
import com.garvolio.async.LyricCallback;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.http.RequestType;

final class HotWordTask extends CallbackTask
{
    final DataManager manager;
    
    HotWordTask(DataManager manager, LyricCallback callback)
    {
        super(callback);
        this.manager = manager;
    }

    @Override
    public final Object doInBackground(Object params[])
    {
        QueryParams queryparams = new QueryParams();
        return HttpRequests.execute(RequestType.HotWord, queryparams, this, false);
    }
}
