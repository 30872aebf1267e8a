/*
 * Background task that downloads a track's lyric file by joining the base URL and the track's
 * lyric path. It stores a copy of the bytes in the TrackResult it was given and returns that
 * result.
 */
package com.garvolio.androidtv.request;

import com.garvolio.app.GarvolioApp;
import com.garvolio.async.CallbackTask;
import com.garvolio.async.LyricCallback;
import com.garvolio.debug.RequestStatus;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.logic.TrackResult;
import com.garvolio.jni.DmTrack;
import com.garvolio.util.misc.StringUtils;

final class LyricTask extends CallbackTask {
    final String baseUrl;
    
    LyricTask(LyricCallback callback, String baseUrl) {
        super(callback);
        this.baseUrl = baseUrl;
    }
    
    @Override
    public final Object doInBackground(Object[] params) {
        // params[0] must be the TrackResult built by LyricRequest.
        final TrackResult result = (TrackResult) params[0];
        
        final DmTrack track = result.track;
        final String lyricPath = track.lyric();
        final byte[] lyric;
        // An empty base URL or lyric path skips the request and leaves result.data untouched.
        if (StringUtils.isEmpty(baseUrl) || StringUtils.isEmpty(lyricPath)) {
            lyric = null;
        } else {
        	// 发起HTTP请求获取歌词
            lyric = HttpRequests.fetchBytes(baseUrl.concat(lyricPath), new QueryParams(), true);
            // The player's request status is set back to normal after each fetch attempt, whether
            // or not bytes came back.
            GarvolioApp.storage.getPlayer().setRequestStatus(RequestStatus.normal) ;
        }
        
        if (lyric != null)
            result.data = lyric.clone();
        
        return result;
    }
}
