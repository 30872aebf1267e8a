/*
 * Runs metadata completion off the caller's thread when the track lacks a size-2 album cover or a
 * first-artist portrait. downloadLyric is called with infoOnly true and no cancelable, so no lyric
 * bytes are fetched.
 */
package com.garvolio.dms.logic;

import com.garvolio.jni.DmTrack;
import com.garvolio.util.misc.StringUtils;

/**
 * 缺少封面或艺人头像时在后台补全信息
 */
final class CoverFetchThread extends Thread {

	final LyricLoadTask task;
	
	final DmTrack track;

	CoverFetchThread(LyricLoadTask task, DmTrack track) {
		this.task = task;
		this.track = track;
	}

	@Override
	public final void run() {
		if ((this.track.album() == null
				|| StringUtils.isEmpty(this.track.album()
						.coverImage(2))
				|| this.track.numArtists() == 0
				|| this.track.artist(0) == null || StringUtils
				.isEmpty(this.track.artist(0).portrait()))) {
			DataManager.downloadLyric(this.track, this.task.baseUrl,
					true, null);
		}
	}

}
