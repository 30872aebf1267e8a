package com.garvolio.dms.logic;

import android.webkit.URLUtil;

import com.garvolio.app.GarvolioApp;
import com.garvolio.async.LyricCallback;
import com.garvolio.async.EventDispatcher;
import com.garvolio.debug.DebugLog;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.dms.http.QueryParam;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.http.RequestType;
import com.garvolio.dms.model.MediaSet;
import com.garvolio.dms.model.MessageIds;
import com.garvolio.dms.player.AudioInfoUtil;
import com.garvolio.jni.DmArtist;
import com.garvolio.jni.DmMedia;
import com.garvolio.jni.DmTrack;
import com.garvolio.util.misc.FileUtils;
import com.garvolio.util.misc.StringUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataManager {

	private static DataManager instance;

	Vector cache = new Vector();

	public static QueryParams[] singerHotQueries;
	public static QueryParams[] recommendQueries;



	/** 禁止静态生成的文件命名包含下列字符 */
	public static char[] invalidFileChars;

	LyricCallback listener;

	static {
		singerHotQueries = new QueryParams[3];
		singerHotQueries[0] = new QueryParams();
		singerHotQueries[0].putString("id", "singer_cn_hot");
		singerHotQueries[0].putInt("start", 0);
		singerHotQueries[0].putInt("count", 20);
		singerHotQueries[1] = new QueryParams();
		singerHotQueries[1].putString("id", "singer_jk_hot");
		singerHotQueries[1].putInt("start", 0);
		singerHotQueries[1].putInt("count", 20);
		singerHotQueries[2] = new QueryParams();
		singerHotQueries[2].putString("id", "singer_ep_hot");
		singerHotQueries[2].putInt("start", 0);
		singerHotQueries[2].putInt("count", 20);
		recommendQueries = new QueryParams[5];
		recommendQueries[0] = new QueryParams();
		recommendQueries[0].putString("id", "rec_tk");
		recommendQueries[0].putInt("start", 0);
		recommendQueries[0].putInt("count", 8);
		recommendQueries[1] = new QueryParams();
		recommendQueries[1].putString("id", "rec_tp");
		recommendQueries[1].putInt("start", 0);
		recommendQueries[1].putInt("count", 5);
		recommendQueries[2] = new QueryParams();
		recommendQueries[2].putString("id", "rec_new");
		recommendQueries[2].putInt("start", 0);
		recommendQueries[2].putInt("count", 30);
		recommendQueries[3] = new QueryParams();
		recommendQueries[3].putString("id", "rec_album");
		recommendQueries[3].putInt("start", 0);
		recommendQueries[3].putInt("count", 4);
		recommendQueries[4] = new QueryParams();
		recommendQueries[4].putString("id", "rec_rk");
		recommendQueries[4].putInt("start", 0);
		recommendQueries[4].putInt("count", 3);
		invalidFileChars = new char[]{'/', '\n', '\t', '\r'};
	}


	private DataManager() {
		this.listener = new VoiceResultHandler(this);
	}


	/** DataManager单件 */
	public static DataManager getInstance() {

		synchronized (DataManager.class) {
			if (DataManager.instance == null){
				DataManager.instance = new DataManager();
			}
			return DataManager.instance;
		}
	}

	/** 以key的hashCode为索引缓存数据，最多保留5条 */
	public final void putCache(Object key, Object value) {
		int hashCode = key.hashCode();
		TaskState existing = null;
		for (int index = 0; index < this.cache.size(); index++) {
			if (((TaskState) this.cache.get(index)).keyHash == hashCode){
				existing = ((TaskState) this.cache.get(index));
				break;
			}
		}

		if (existing  != null) {
			existing.timestamp = System.currentTimeMillis();
			existing.payload = value;
		} else {
			TaskState entry = new TaskState(this);
			entry.keyHash = key.hashCode();
			entry.payload = value;
			entry.timestamp = System.currentTimeMillis();
			this.cache.add(entry);
			if (this.cache.size() > 5) {
				this.cache.remove(0);
			}
		}
	}

	/** 以key的hashCode从缓存中获取数据，过期时间为600秒 */
	public final Object getCache(Object key) {
		int hashCode = key.hashCode();
		for (int index = 0; index < cache.size(); index++) {
			if (((TaskState) this.cache.get(index)).keyHash == hashCode) {
				TaskState entry = (TaskState) this.cache
						.get(index);
				if (System.currentTimeMillis() - entry.timestamp < 600000L) {
					return entry.payload;
				} else {
					this.cache.remove(index);
					return null;
				}

			}
		}


		return null;
	}

	/** 保存歌词文件 */
	public static void saveLyricFile(DmTrack track, byte[] bytes) {
		StringBuilder builder = new StringBuilder("");
		File file = new File(buildLrcFileName(track.toArtists(),
				track.title(), String.valueOf(track.Id())));
		try {
			LyricManager.getInstance().lyricFile = file;
			builder.append("当前track静态歌词命中").append(",保存:");
			builder.append(file.getAbsolutePath());
			DebugLog.log();
			builder.setLength(0);
			builder.append("当前track静态歌词命中").append(",保存内容:");
			builder.append(new String(bytes));
			DebugLog.log();
			FileUtils.writeBytes(file, bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 异步获取歌词 */
	public final void fetchLyricAsync(DmTrack track,
									  LyricCallback callback) {
		if (track == null) {
			return;
		}

		TrackResult trackResult = new TrackResult();
		trackResult.track = track;
		new  LyricLoadTask(this, callback, callback,
				GarvolioApp.getMediaBaseUrl()).execute(trackResult);
	}

	private static byte[] readLyricFileCache(DmTrack track,
											 boolean matchByName) {
		try {
			File lyricFileCache = findLyricFile(track, matchByName);
			LyricManager.getInstance().lyricFile = lyricFileCache;
			if ((lyricFileCache != null) && (lyricFileCache.exists())) {
				return FileUtils.readBytes(lyricFileCache);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	static byte[] readLyricFile(DmTrack track, boolean matchByName) {
		return readLyricFileCache(track, matchByName);
	}

	public final void fetchTracksAsync(String trackId, LyricCallback callback) {
		new GarvolioTracksTask(this, callback, trackId).execute(new Object[0]);
	}

	/** 获取redband和hotword */
	public final void fetchHotWordsAsync(LyricCallback callback) {
		new HotWordTask(this, callback).execute(new Object[0]);
	}

	/** 搜索 */
	public final void searchAsync(String keyword, int searchType,
										  LyricCallback callback) {
		new SearchTask(this, callback, keyword, searchType).execute(new Object[0]);
	}

	/** 代码转换 */
	public static String codeForType(int type) {
		String code = "";
		switch (type) {
			case 0:
				code = "u";
				break;
			case 1:
				code = "c";
				break;
			case 2:
				code = "s";
				break;
			case 3:
				code = "h";
		}

		return code;
	}

	public final void fetchAlbumTracksAsync(String albumId, LyricCallback callback) {
		new AlbumBrowseTask(this, callback, albumId).execute(new Object[0]);
	}

	public final void fetchByArtistAsync(String artistId, LyricCallback callback) {
		new ArtistTracksTask(this, callback, artistId).execute(new Object[0]);
	}

	public final void fetchWithParamsAsync(QueryParams[] params,
										   LyricCallback callback) {
		new OpertreePackageTask(this, callback, params).execute(new Object[0]);
	}

	public final void fetchSonglistAsync(String id, String type, LyricCallback callback) {
		new LibrarySonglistTask(this, callback, id, type).execute(new Object[0]);
	}

	public final boolean fetchByTypeAsync(RecommendType type, LyricCallback callback) {
		return this.fetchListAsync(type.name(), 30, callback);
	}

	public final boolean fetchListAsync(String id, int count,
										LyricCallback callback) {
		QueryParams params = new QueryParams();
		params.putString(QueryParam.id.name(), id);
		params.putInt(QueryParam.start.name(), 0);
		params.putInt(QueryParam.count.name(), count);
		if (!StringUtils.isEmpty((String) null)) {
			params.putString(QueryParam.quality.name(), (String) null);
		}

		new OpertreeOnenodeTask(this, callback, params).execute(new Object[0]);

		return false;
	}

	public final void fetchPlaylistTracksAsync(String playlistId, int count, LyricCallback callback) {
		new  PlaylistTracksTask(this, callback, playlistId, count)
				.execute(new Object[0]);
		}

	/** 截取图片URL */
	public static String buildImageUrl(String url, int width, int height) {
		url = URLUtil.isNetworkUrl(url) ? url : GarvolioApp.getAvatarUrl().concat(url);
		url = URLDecoder.decode(url);
		if (!StringUtils.isEmpty(GarvolioApp.getImageUrl())) {
			StringBuilder webUrl = new StringBuilder();
			webUrl.append(GarvolioApp.getImageUrl());
			webUrl.append(url);
			webUrl.append("&w=");
			webUrl.append(width);
			webUrl.append("&h=");
			webUrl.append(height);
			webUrl.append("&s=75&c=0&o=0");
			url = webUrl.toString();
		}
		return url;
	}

	/** 根据歌手、歌名创建本地Lyric文件名称 */
	public static String buildLrcFileName(String artist, String track, String id) {
		if (StringUtils.isEmpty(artist))
			artist = "_";

		if (StringUtils.isEmpty(track))
			track = "_";

		String fileName = "".concat(artist).concat("-").concat(track)
				.concat("-").concat(id);
		if ((fileName.startsWith("+")) || (fileName.startsWith("-"))
				|| (fileName.startsWith(".")))
			fileName = "_".concat(fileName.substring(1));

		int maxLength = 252;
		if ((fileName.length()) > maxLength) {
			fileName = fileName.substring(0, maxLength);
		}

		// 删除特殊符号
		StringBuilder builder = new StringBuilder(fileName.length());
		for (int i = 0; i < fileName.length(); i++) {
			char ch = fileName.charAt(i);
			boolean valid = true;
			for (int j = 0; j < invalidFileChars.length; j++) {
				if (ch == invalidFileChars[j] || Character.isIdentifierIgnorable(ch)) {
					valid = false;
					break;
				}
			}
			if (valid) {
				builder.append(ch);
			}
		}

		builder.append(".lrc");

		return GarvolioApp.lyricDir.concat("/").concat(builder.toString());
	}

	/**
	 * 本地查找歌词：生成的文件不存在时，在歌词目录、隐藏目录和歌曲所在目录中按文件名或歌曲id匹配，
	 * 找到后复制为生成的文件名
	 */
	public static File findLyricFile(DmTrack track, boolean matchByName) {
		File lyricFile = null;

		try {
			DmMedia streamingMedia = track.streamingMedia();

			if (streamingMedia != null) {
				String trackId = String.valueOf(track.Id());
				String title = track.title().toUpperCase().replace("(", "\\(");
				title = title.replace(")", "\\)");
				String artist = track.toArtists().toUpperCase().replace("(", "\\(");
				artist = artist.replace(")", "\\)");
				String url = streamingMedia.url();
				File mediaFile = new File(url);
				File targetFile = new File(DataManager.buildLrcFileName(track.toArtists(), track.title(), trackId));
				if (targetFile.exists()) {
					lyricFile = targetFile;
				} else {
					File lyricDir = new File(GarvolioApp.lyricDir);
					File hiddenDir = new File(GarvolioApp.hiddenDir);
					String regex = "\\d*(" + artist + ")?\\d*((-)?|(_)?)\\s*(" + title + ")\\d*((-)?|(_)?)\\s*(" + artist + ")?((-)?|(_)?)\\s*\\d*(.LRC){1}";
					Pattern pattern = Pattern.compile(regex);

					File[] files = lyricDir.listFiles();
					if (matchByName && files != null) {
						for (int i = 0; i < files.length; ++i) {
							if (!files[i].isDirectory()) {
								File candidate = files[i];
								if (pattern.matcher(candidate.getName().toUpperCase()).matches()) {
									FileUtils.writeBytes(targetFile, FileUtils.readBytes(candidate));
									if (targetFile.exists())
										return targetFile;
								}
							}
						}
					}

					if (files != null) {
						for (int i = 0; i < files.length; ++i) {
							if (!files[i].isDirectory()
									&& !StringUtils.isEmpty(trackId)
									&& files[i].getName().contains(trackId)) {
								FileUtils.writeBytes(targetFile, FileUtils.readBytes(
										new File(GarvolioApp.lyricDir.concat("/").concat(files[i].getName()))));
								if (targetFile.exists())
									return targetFile;
							}
						}
					}

					File[] hiddenFiles = hiddenDir.listFiles();
					if (hiddenFiles != null) {
						for (int i = 0; i < hiddenFiles.length; ++i) {
							if (!hiddenFiles[i].isDirectory()
									&& !StringUtils.isEmpty(trackId)
									&& hiddenFiles[i].getName().contains(trackId)) {
								FileUtils.writeBytes(targetFile, FileUtils.readBytes(
										new File(GarvolioApp.hiddenDir.concat("/").concat(hiddenFiles[i].getName()))));
								if (targetFile.exists())
									return targetFile;
							}
						}
					}

					File[] mediaDirFiles = mediaFile.getParentFile().listFiles();
					if (matchByName && mediaDirFiles != null) {
						for (int i = 0; i < mediaDirFiles.length; ++i) {
							if (!mediaDirFiles[i].isDirectory()) {
								File candidate = mediaDirFiles[i];
								if (pattern.matcher(candidate.getName().toUpperCase()).matches()) {
									FileUtils.writeBytes(targetFile, FileUtils.readBytes(candidate));
									if (targetFile.exists())
										return targetFile;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return lyricFile;
	}

	/** 请求歌词信息，下载歌词并补全专辑和艺人信息 */
	static byte[] downloadLyric(DmTrack track, String baseUrl, boolean infoOnly, Cancelable cancelable) {
		String artistName = "";
		String title = "";
		String albumName = "";
		int playLength = 0;
		AudioInfoUtil.TrackInfo trackInfo = null;
		String fileName;
		if (track != null) {
			title = track.title();
			artistName = track.toArtists();
			playLength = track.duration();
			if (playLength == 0) {
				trackInfo = AudioInfoUtil.getTrackInfo(track);

				try {
					String length = trackInfo.extractMetadata(AudioInfoUtil.METADATA_KEY_DURATION_INT);
					if (length != null && length.length() > 0) {
						playLength = Integer.parseInt(length);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			String album = "";
			if (track.album() == null
					|| StringUtils.isEmpty(track.album().name())) {
				if (trackInfo == null) {
					trackInfo = AudioInfoUtil.getTrackInfo(track);
				}

				try {
					album = trackInfo.extractMetadata(AudioInfoUtil.METADATA_KEY_ALBUM);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			DmMedia media = track.streamingMedia();
			if (media != null && media.isLocalMedia()) {
				fileName = media.localpath();
				if (fileName != null && fileName.lastIndexOf('/') > 0) {
					fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
				}
			} else {
				fileName = "";
			}

			albumName = album;
		} else {
			fileName = "";
		}

		if (title.indexOf(0) != -1) {
			title = title.replace("\u0000", "");
		}

		if (artistName.indexOf(0) != -1) {
			artistName = artistName.replace("\u0000", "");
		}

		if (albumName.indexOf(0) != -1) {
			albumName = albumName.replace("\u0000", "");
		}

		QueryParams params = new QueryParams();
		params.putString("track", title);
		params.putString("artist", artistName);
		params.putString("album", albumName);
		params.putString("file", fileName);
		params.putInt("type", 0);
		if (playLength > 0) {
			params.putInt("playlength", playLength);
		} else {
			params.putString("playlength", "");
		}

		JsonResponseHandler response = HttpRequests.execute(
				RequestType.LIBRARY_LYRIC, params, cancelable, false);
		JSONObject json;
		if (response != null && response.getJson() != null
				&& response.error.code == 0) {
			json = response.getJson();
		} else {
			json = null;
		}

		MediaSet mediaSet = null;
		if (json != null) {
			JSONArray lyricUrls = json.optJSONArray("lyricurl");
			if (lyricUrls != null) {
				mediaSet = new MediaSet();
				mediaSet.items = new ArrayList();
				int count = lyricUrls.length();

				for (int i = 0; i < count; ++i) {
					JSONObject item = lyricUrls.optJSONObject(i);
					if (item != null) {
						MessageIds entry = new MessageIds();
						entry.url = item.optString("url");
						entry.trackName = item.optString("trackname");
						entry.artistName = item.optString("artistname");
						mediaSet.items.add(entry);
					}
				}
			}

			JSONObject artistJson = json.optJSONObject("artist");
			if (artistJson != null) {
				if (mediaSet == null) {
					mediaSet = new MediaSet();
				}

				String id = artistJson.optString("id");
				if (!StringUtils.isEmpty(id) && mediaSet != null) {
					GarvolioApp.storage.getPlaylistManager();
					mediaSet.artist = PlaylistManager.createArtist(id,
							artistJson.toString());
				}
			}

			JSONObject albumJson = json.optJSONObject("album");
			if (albumJson != null) {
				if (mediaSet == null) {
					mediaSet = new MediaSet();
				}

				String id = albumJson.optString("id");
				if (!StringUtils.isEmpty(id) && mediaSet != null
						&& albumJson != null) {
					GarvolioApp.storage.getPlaylistManager();
					mediaSet.album = PlaylistManager.createAlbum(id,
							albumJson.toString());
				}
			}
		}

		if (mediaSet != null) {
			byte[] result;
			if (!infoOnly && mediaSet.items != null && mediaSet.items.size() > 0
					&& !StringUtils.isEmpty(((MessageIds) mediaSet.items.get(0)).url)) {
				if (baseUrl == null) {
					baseUrl = "";
				}
				String url = baseUrl.concat(((MessageIds) mediaSet.items.get(0)).url);
				result = HttpRequests.fetchBytes(url, new QueryParams(), true);
			} else {
				result = null;
			}

			track.album();
			if (mediaSet.album != null
					&& (track.album() == null || StringUtils.isEmpty(track.album().coverImage(2)))
					&& track.setAlbum(mediaSet.album) == 0
					&& track.equals(GarvolioApp.storage.getPlayer().getCurrentTrack())) {
				EventDispatcher.getInstance().dispatch(37, null);
			}

			if (mediaSet.artist != null
					&& track.setArtists(new DmArtist[]{mediaSet.artist}) == 0
					&& track.equals(GarvolioApp.storage.getPlayer().getCurrentTrack())) {
				EventDispatcher.getInstance().dispatch(37, null);
			}

			return result;
		} else {
			return null;
		}
	}
}
