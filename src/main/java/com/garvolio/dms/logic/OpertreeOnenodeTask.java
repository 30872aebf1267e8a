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
    
    OpertreeOnenodeTask(DataManager lyricmanager2, LyricCallback lyriccallback, QueryParams queryparams)
    {
        super(lyriccallback);
        cacheable = false;
        manager = lyricmanager2;
        request = queryparams;
    }

    @Override
    public final Object doInBackground(Object aobj[])
    {
        // The value returned to the callback comes from this call.
        JsonResponseHandler jsonresponsehandler = HttpRequests.execute(RequestType.OpertreeOnenode, request, this, cacheable);
        RequestType requesttype = RequestType.OpertreeOnenode;
        QueryParams queryparams = request;
        HttpRequests httprequests = new HttpRequests();
        // A second request for the same node is built and run here; its result is not used,
        // and the first result is the one returned.
        NetworkRequest networkrequest = HttpRequests.createRequest(requesttype, queryparams, false);
        if (networkrequest != null)
        {
            networkrequest.execute(true);
        }
        return jsonresponsehandler;
    }
}
