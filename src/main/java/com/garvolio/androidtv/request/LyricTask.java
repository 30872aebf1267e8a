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
    final String sessionKey;
    
    LyricTask(LyricCallback l, String sessionKey) {
        super(l);
        this.sessionKey = sessionKey;
    }
    
    @Override
    public final Object doInBackground(Object[] params) {
        final TrackResult r = (TrackResult) params[0];
        
        final DmTrack track = r.track;
        final String lyricPath = track.lyric();
        final byte[] lyric;
        // With no base URL or no lyric path no request is made and data stays unset.
        if (StringUtils.isEmpty(sessionKey) || StringUtils.isEmpty(lyricPath)) {
            lyric = null;
        } else {
        	// 发起HTTP请求获取歌词
            lyric = HttpRequests.fetchBytes(sessionKey.concat(lyricPath), new QueryParams(), true);
            // Reported as normal after every fetch, even if it returned null.
            GarvolioApp.storage.getPlayer().setRequestStatus(RequestStatus.normal) ;
        }
        
        if (lyric != null)
            r.data = lyric.clone();
        
        return r;
    }
}
