package com.garvolio.dms.logic;

import com.garvolio.async.CallbackTask;
import com.garvolio.async.LyricCallback;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.dms.http.NetworkRequest;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.http.RequestType;

/**
 * Background task fetching one operator tree node from request.
 */
final class OpertreeOnenodeTask extends CallbackTask
{
    final boolean cacheable;
    final DataManager manager;
    final QueryParams request;
    
    OpertreeOnenodeTask(DataManager manager, LyricCallback callback, QueryParams request)
    {
        super(callback);
        cacheable = false;
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final Object doInBackground(Object params[])
    {
        // The value returned to the callback comes from this call.
        JsonResponseHandler response = HttpRequests.execute(RequestType.OpertreeOnenode, request, this, cacheable);
        // A second request for the same node is built and run here; its result is not used,
        // and the first result is the one returned.
        NetworkRequest secondRequest = HttpRequests.createRequest(RequestType.OpertreeOnenode, request, false);
        if (secondRequest != null)
        {
            secondRequest.execute(true);
        }
        return response;
    }
}
