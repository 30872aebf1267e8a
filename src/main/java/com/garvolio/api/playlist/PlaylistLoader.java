/*
 * Reloads all playlists, then gives them the comma-separated cover urls by position, so url i goes
 * to playlist i.
 */
package com.garvolio.api.playlist;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.PlaylistManager;
import com.garvolio.jni.DmPlayList;
import com.garvolio.util.misc.StringUtils;

/**
 * 接口调用: 重新加载用户 uid 的歌单; icons 为逗号分隔的封面地址, 依次设置到各歌单
 */
public class PlaylistLoader {

	public static void loadPlaylist(String uid, String icons) {
		GarvolioApp.storage.getPlaylistManager().loadPlaylists();
		if (!StringUtils.isEmpty(icons)) {
			String[] urls = icons.split(",");
			// Bounded by both counts: with three urls and two playlists, only covers 0 and 1 are
			// set, and empty entries are skipped.
			int count = Math.min(urls.length, PlaylistManager.getPlaylistCount());
			for (int i = 0; i < count; i++) {
				DmPlayList playList = PlaylistManager.getPlaylist(i);
				if (playList != null && !StringUtils.isEmpty(urls[i])) {
					playList.setListCover(urls[i]);
				}
			}
		}
	}
}
