/*
 * Receives a lyric request's result for MainActivity, parses it to fit the lyric view, caches it
 * under the track's lyric key and shows it, or clears the view when no data came back.
 */
package com.garvolio.androidtv;

import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.TrackResult;
import com.garvolio.media.lyric.text.core.parser.Lyric;
import com.garvolio.media.lyric.text.core.parser.LyricParser;

final class LyricCallback implements com.garvolio.async.LyricCallback {
	final MainActivity activity;

	LyricCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onResult(Object object) {
		TrackResult trackResult = (TrackResult) object;
		if (trackResult != null && trackResult.data != null) {
			if (activity.lyricView != null) {
				// Parsing uses the view's highlight text size and current width, so the result
				// depends on layout; the cache put below lets onResume and track changes reuse it.
				Lyric lyric = LyricParser.parse(trackResult.data, "", 
						activity.lyricView.getHighlightTextSize(), activity.lyricView.getWidth());
				if (lyric != null) {
					GarvolioApp.storage.getDataManager().putCache(trackResult.track.lyric(), lyric);
					activity.lyricView.setLyric(lyric);
					activity.lyricView.startRefresh();
				}
			}
		} else {
			//没有歌词,清空原有歌词
			activity.lyricView.setLyric(null);
			NetworkChecker.checkNetwork(activity);
		}
		return false;
	}

	@Override
	public final void onProgress() {
		
	}
	
	@Override
	public final void onStart() {
		activity.lyricView.setLyric(null);
	}

	@Override
	public final boolean isStopped() {
		return false;
	}
}
