package com.garvolio.dms.logic;

import com.garvolio.async.CallbackTask;
import com.garvolio.async.LyricCallback;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.http.RequestType;

/**
 * Background task fetching the first 30 tracks of an album by id.
 */
final class AlbumBrowseTask extends CallbackTask
{
    final String albumId;
    final int count;
    final DataManager manager;
    final int start;
    
    AlbumBrowseTask(DataManager lyricmanager2, LyricCallback lyriccallback, String s)
    {
        super(lyriccallback);
        // Start 0 and count 30 are fixed, so only the first page is ever requested.
        start = 0;
        count = 30;
        manager = lyricmanager2;
        albumId = s;
    }

    @Override
    public final Object doInBackground(Object aobj[])
    {
        QueryParams queryparams = new QueryParams();
        queryparams.putString("id", albumId);
        queryparams.putInt("start", start);
        queryparams.putInt("count", count);
        return HttpRequests.execute(RequestType.AlbumBrowse, queryparams, this, false);
    }
}
