package com.garvolio.dms.logic;

import com.garvolio.async.CallbackTask;
import com.garvolio.async.LyricCallback;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.http.RequestType;

/**
 * Background task fetching the first 30 songs of a library list, chosen by id and type.
 */
final class LibrarySonglistTask extends CallbackTask
{
    final int count;
    final String id;
    final DataManager manager;
    final int start;
    final String type;

    LibrarySonglistTask(DataManager lyricmanager2, LyricCallback lyriccallback, String s, String t)
    {
        super(lyriccallback);
        // Start 0 and count 30 are fixed, so only the first page is requested.
        start = 0;
        count = 30;
        manager = lyricmanager2;
        id = s;
        type = t;
    }

    @Override
    public final Object doInBackground(Object aobj[])
    {
        QueryParams queryparams = new QueryParams();
        queryparams.putString("id", id);
        queryparams.putString("type", type);
        queryparams.putInt("start", start);
        queryparams.putInt("count", count);
        return HttpRequests.execute(RequestType.LIBRARY_SONGLIST, queryparams, this, false);
    }
}
