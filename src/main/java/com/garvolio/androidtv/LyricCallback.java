package com.garvolio.androidtv;

import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.app.GarvolioApp;
import com.garvolio.async.LyricCallback;
import com.garvolio.dms.logic.TrackResult;
import com.garvolio.media.lyric.text.core.parser.Lyric;
import com.garvolio.media.lyric.text.core.parser.LyricParser;

final class LyricCallback implements LyricCallback {
	final MainActivity activity;

	LyricCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLyricLoaded(Object object) {
		TrackResult trackResult = (TrackResult) object;
		if (trackResult != null && trackResult.data != null) {
			if (activity.lyricView != null) {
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
			activity.lyricView.setLyric((Lyric)null);
			NetworkChecker.checkNetwork(activity);
		}
		return false;
	}

	@Override
	public final void onLyricReset() {
		
	}
	
	@Override
	public final void clearLyric() {
		activity.lyricView.setLyric((Lyric)null);
	}

	@Override
	public final boolean shouldSkipLyric() {
		return false;
	}
}
