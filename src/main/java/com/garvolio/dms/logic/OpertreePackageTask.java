/*
 * Background task that bundles several requests into one OpertreePackage call: doInBackground
 * collects the JSON of each non-null QueryParams into a JSONArray, stores it in one new
 * QueryParams and returns what HttpRequests.execute gives, with cacheable fixed to false.
 */
package com.garvolio.dms.logic;

import com.garvolio.async.CallbackTask;
import com.garvolio.async.LyricCallback;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.NetType;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.http.RequestType;

import org.json.JSONArray;

final class OpertreePackageTask extends CallbackTask
{
    final boolean cacheable;
    final DataManager manager;
    final QueryParams requests[];
    
    OpertreePackageTask(DataManager manager, LyricCallback callback, QueryParams requests[])
    {
        super(callback);
        cacheable = false;
        this.manager = manager;
        this.requests = requests;
    }

    @Override
    public final Object doInBackground(Object params[])
    {
        QueryParams queryparams = new QueryParams();
        JSONArray jsonarray = new JSONArray();
        // A null or empty array still sends the request, carrying an empty JSON array.
        if (requests != null && requests.length > 0)
        {
            for (int i = 0; i < requests.length; i++)
            {
                QueryParams query = requests[i];
                // Null entries are skipped, so the array can be shorter than requests; for {a,
                // null, b} it holds two objects.
                if (query != null)
                    jsonarray.put(query.json);
            }

        }
        // The array is stored under the name of the NetType constant ni.
        queryparams.putArray(NetType.ni.name(), jsonarray);
        return HttpRequests.execute(RequestType.OpertreePackage, queryparams, this, cacheable);
    }
}
