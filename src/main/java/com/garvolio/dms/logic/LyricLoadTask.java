/*
 * Background loader that fills a TrackResult's data with lyric bytes. It reads the local lyric
 * file first, then baseUrl plus the track's lyric path, then the lyric service, then a looser
 * local name match, and last baseUrl plus the encoded track id. Downloads are saved under the
 * generated file name, and the player's request status records each fetch outcome.
 */
package com.garvolio.dms.logic;

import com.garvolio.app.GarvolioApp;
import com.garvolio.async.LyricCallback;
import com.garvolio.async.CallbackTask;
import com.garvolio.debug.DebugLog;
import com.garvolio.debug.RequestStatus;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.jni.DmTrack;
import com.garvolio.util.IdEncoder;
import com.garvolio.util.misc.StringUtils;

/**
 * 加载歌词：先读本地歌词文件，没有则从网络下载并保存
 * 
 */
final class LyricLoadTask extends CallbackTask  {
	final DataManager manager;
	
	final LyricCallback listener;
	
	/**
	 * The only constructor sets this to false, so every !skipNetwork test passes.
	 */
	final boolean skipNetwork;
	
	final String baseUrl;

	LyricLoadTask(DataManager manager, LyricCallback callback, LyricCallback listener, String baseUrl) {
		super(callback);
		this.manager = manager;
		this.listener = listener;
		this.skipNetwork = false;
		this.baseUrl = baseUrl;
	}

	@Override
	public final Object doInBackground(Object[] params) {

		return this.loadLyric(params);
	}

	/** 获取歌词，结果写入TrackResult */
	private TrackResult loadLyric(Object ...params) {
		StringBuilder logText = new StringBuilder("");
		logText.append("进入歌词获取：").append(this.listener).append(":")
				.append(this.skipNetwork);
		DebugLog.log();
		// params[0] must be a TrackResult with a non-null track.
		TrackResult trackResult = (TrackResult) params[0];
		DmTrack track = trackResult.track;
		byte[] bytes = null;
		// A disabled track returns at once with lyricFile cleared and data null.
		if (!LyricManager.getInstance().isDisabled(track.Id()) && !skipNetwork) {
			// No name matching on this pass: only the generated file, or files whose names contain
			// the track id.
			bytes = DataManager.readLyricFile(track, false);
		} else if (!skipNetwork){
			LyricManager.getInstance().lyricFile = null;
			trackResult.data = bytes;
			return trackResult;
		}

		if (bytes != null && bytes.length > 0) {
			/* 缺少封面或艺人头像时补全信息 */
			if (track.album() == null
					|| StringUtils.isEmpty(track.album().coverImage(2))
					|| track.numArtists() == 0
					|| track.artist(0) == null
					|| StringUtils
							.isEmpty(track.artist(0).portrait())) {
				// Synchronous and cancellable through this task; infoOnly means its return value
				// is ignored.
				DataManager.downloadLyric(track, this.baseUrl,
						true, this);
			}
			trackResult.data = bytes;
		} else {
			String lyricPath = track.lyric();
			byte[] lyricBytes = null;
			if (!StringUtils.isEmpty(this.baseUrl)
					&& !StringUtils.isEmpty(lyricPath)) {
				String url = this.baseUrl + lyricPath;
				if (url != null) {
					lyricBytes = HttpRequests.fetchBytes(url,
							new QueryParams(), true);
					if (lyricBytes == null) {
						GarvolioApp.storage.getPlayer().setRequestStatus(
								RequestStatus.getreqfail);
						// A failed direct fetch falls back to the service, which downloads the
						// first lyricurl entry.
						lyricBytes = DataManager.downloadLyric(track,
								this.baseUrl, false, this);
					} else {
						GarvolioApp.storage.getPlayer().setRequestStatus(
								RequestStatus.normal);
					}
				}
			} else {
				GarvolioApp.storage.getPlayer().setRequestStatus(
						RequestStatus.geturlnull);
				lyricBytes = DataManager.downloadLyric(track,
						this.baseUrl, false, this);
			}
			/* 下载成功的话保存 */
			if (lyricBytes != null) {
				// Saving under the generated name lets the first local lookup hit on the next
				// load.
				DataManager.saveLyricFile(track, lyricBytes);
				trackResult.data = lyricBytes;
			} else {
				DebugLog.log();
				if (!LyricManager.getInstance().isDisabled(track.Id()) && !skipNetwork) {
					// Second local pass adds the artist/title regex match in the lyric and media
					// directories.
					bytes = DataManager.readLyricFile(track, true);
				} else if (!skipNetwork){
					LyricManager.getInstance().lyricFile = null;
					trackResult.data = bytes;
					return trackResult;
				}
				if (bytes != null && bytes.length > 0) {
					DebugLog.log();
					// This completes metadata on a separate thread, unlike the synchronous call
					// above.
					new CoverFetchThread(this, track).start();
					trackResult.data = bytes;
				} else if (!skipNetwork){
					DebugLog.log();
					// Last source: baseUrl followed by the encoded track id.
					String encodedId = IdEncoder.encode(String.valueOf(track
							.Id()));
					if (!StringUtils.isEmpty(this.baseUrl)
							&& !StringUtils.isEmpty(encodedId)) {
						String url = this.baseUrl + encodedId;
						if (url != null) {
							lyricBytes = HttpRequests.fetchBytes(url,
									new QueryParams(), true);
							if (lyricBytes == null) {
								GarvolioApp.storage
										.getPlayer()
										.setRequestStatus(
												RequestStatus.getreqfail);
								lyricBytes = DataManager.downloadLyric(track,
										this.baseUrl, false, this);
							} else {
								GarvolioApp.storage.getPlayer()
										.setRequestStatus(
												RequestStatus.normal);
							}
						}
					} else {
						DebugLog.log();
					}
					if (lyricBytes != null) {
						DataManager.saveLyricFile(track, lyricBytes);
						trackResult.data = lyricBytes;
					} else {
						// When every source fails, data is left unset and only a log is written.
						StringBuilder emptyText = new StringBuilder("");
						emptyText.append("静态歌词请求空：").append(baseUrl)
								.append(encodedId);
						DebugLog.log();
					}
				}
			}
		}

		return trackResult;
	}
}
