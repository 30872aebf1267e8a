/*
 * Handles track-change events from EventDispatcher for MainActivity, repeating onResume's steps
 * for the new track: post the track display, restart the progress timer, then show a cached lyric
 * or request one.
 */
package com.garvolio.androidtv;

import android.os.Message;

import com.garvolio.androidtv.request.LyricRequest;
import com.garvolio.app.GarvolioApp;
import com.garvolio.async.DataListener;
import com.garvolio.jni.DmTrack;
import com.garvolio.media.lyric.text.core.parser.Lyric;

final class TrackChangeCallback implements DataListener {
	final MainActivity activity;

	TrackChangeCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int onEvent(Object object) {
		// Null and non-track events are ignored, and the method always returns 0.
		if (object != null && object instanceof DmTrack) {
			DmTrack currentTrack = (DmTrack) object;
			
			Message msg = activity.handler.obtainMessage(MainActivity.MSG_SHOW_TRACK);
			msg.obj = currentTrack;
			msg.sendToTarget();
			
			// Restarting begins the one-second updates again for the new track.
			activity.startProgressTimer();
			Lyric lyric = (Lyric)GarvolioApp.storage.getDataManager().getCache(currentTrack.lyric());
			if (lyric != null && activity.lyricView != null) {
				//将缓存中的歌词设置给当前歌词,并开始刷新
				activity.lyricView.setLyric(lyric);
				activity.lyricView.startRefresh();
			} else {
				//没有该歌词,重新加载
				LyricRequest.loadLyric(currentTrack, activity.lyricCallback);
			}
		}
		return 0;
	}
}
