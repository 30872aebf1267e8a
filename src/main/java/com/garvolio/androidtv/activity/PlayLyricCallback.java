/*
 * Receives the result of a lyric request. onStart shows a placeholder line. onResult parses the
 * returned text into a Lyric sized by lyricView's highlight text size and current width, caches it
 * in the data manager under the track's lyric key, and starts its refresh. A missing result or
 * missing text brings back the placeholder and runs a network check.
 */
package com.garvolio.androidtv.activity;

import com.garvolio.media.lyric.text.core.parser.Lyric;
import com.garvolio.media.lyric.text.core.parser.LyricParser;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.app.GarvolioApp;
import com.garvolio.async.LyricCallback;
import com.garvolio.dms.logic.TrackResult;

/**
 * 获取歌词回调
 */
final class PlayLyricCallback implements LyricCallback {
    
    final PlayActivity activity;
    
    PlayLyricCallback(final PlayActivity playActivity) {
        this.activity = playActivity;
    }
    
    @Override
    public final boolean onResult(final Object data) {
        TrackResult result = (TrackResult)data;
        if (result != null && result.data != null) {
            if (activity.lyricView != null) {
                Lyric lyric =
                    LyricParser.parse(result.data, "", activity.lyricView
                        .getHighlightTextSize(), activity.lyricView.getWidth());
                // A parse that yields null caches nothing and leaves the placeholder from onStart
                // showing.
                if (lyric != null) {
                    GarvolioApp.storage.getDataManager().putCache(result.track.lyric(), lyric);
                    activity.lyricView.setLyric(lyric);
                    activity.lyricView.startRefresh();
                }
            }
        } else {
            activity.lyricView.setPlainText("星河电台,倾心聆听");
            NetworkChecker.checkNetwork(activity);
        }
        return false;
    }
    
    @Override
    public final void onProgress() {
    }
    
    @Override
    public final void onStart() {
        activity.lyricView.setPlainText("星河电台,倾心聆听");
    }
    
    @Override
    public final boolean isStopped() {
        return false;
    }
}
