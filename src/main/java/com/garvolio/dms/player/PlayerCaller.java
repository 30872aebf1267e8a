/*
 * Turns play requests (intents, HTTP URLs and local files) into tracks in the default playlist and
 * starts playing them. startWithSongPlay clears the cached title and artist and queues the intent
 * as message 1 for a handler on a separate looper thread. fileToPlay and httpToPlay build a Song,
 * register it through SongAdapter and fill empty tags from mTitle and mArtist or with "".
 * toNewDmTrackPlay then adds the song and plays it. GarvolioApp.pendingIntent is cleared at the
 * end of each path.
 */
package com.garvolio.dms.player;

import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.os.Handler;

import com.garvolio.app.GarvolioApp;
import com.garvolio.async.CallbackLooperThread;
import com.garvolio.dms.logic.PlaylistManager;
import com.garvolio.dms.player.old.Song;
import com.garvolio.dms.player.old.SongAdapter;
import com.garvolio.jni.DmPlayList;
import com.garvolio.jni.DmTrack;
import com.garvolio.util.misc.FileUtils;
import com.garvolio.util.misc.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * 接收音乐播放请求,包括网络和文件系统
 */
public class PlayerCaller {
	public static PlayerCaller instance;
	protected static final String TAG = "PlayerCaller";
	/**
	 * Both query handlers are built in initAsyncQueryHandler, and only once an app context exists.
	 */
	AsyncQueryHandler mAsyncQueryHandler = null;
	AsyncQueryHandler mEmailAsyncQueryHandler;
	/**
	 * Fallback title and artist used when a song has none. They are cleared on each
	 * startWithSongPlay, and the value "<unknown>" in any case is ignored.
	 */
	String mTitle = null;
	String mArtist = null;
	
	private PlayerCaller() {
		initAsyncQueryHandler();
	}
	
	public static synchronized PlayerCaller getInstance() {
		if (instance == null) {
			instance = new PlayerCaller();
		}
		return instance;
	}
	
	/**
	 * Creates the cache directory if it is missing. If the file already exists, it is played and
	 * null is returned; otherwise an empty file is created and returned.
	 */
	final File checkCacheDirAndFile(String fileName) throws IOException {
		File file = new File(GarvolioApp.musicCacheDir, fileName);
		File dir = new File(GarvolioApp.musicCacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (file.exists()) {
			fileToPlay(file.toString());
			file = null;
		} else {
			file.createNewFile();
		}
		return file;
	}
	
	final void httpToPlay(String url, String fileName, String title, String artist, String dmid) {
		// The URL and the file name are both required; on failure the pending intent is cleared so
		// it is not replayed.
		if (StringUtils.isEmpty(url) || StringUtils.isEmpty(fileName)) {
			if (GarvolioApp.pendingIntent != null) {
				GarvolioApp.pendingIntent = null;
			}
			return;
		}
		Song song = new Song();
		if(!StringUtils.isEmpty(dmid))song.DMID = dmid;
		// The same URL is used as the local URL and as all three media URLs.
		song.LocalUrl = url;
		song.HighQualityMediaUrl = url;
		song.LowQualityMediaUrl = url;
		song.DownloadMediaUrl = url;

		// Every later step edits the Song that addSong returns, not the new local object.
		Song addedSong = SongAdapter.addSong(SongAdapter.fitSongID(song));
		if(!StringUtils.isEmpty(title))addedSong.Title = title;
		if(!StringUtils.isEmpty(artist))addedSong.Artist = artist;
		if (StringUtils.isEmpty(addedSong.Title)) {
			if(!StringUtils.isEmpty(mTitle) && !"<unknown>".equalsIgnoreCase(mTitle)) addedSong.Title = mTitle;
			else addedSong.Title = "";
		}
		if (StringUtils.isEmpty(addedSong.Composer)) addedSong.Composer = "";
		if (StringUtils.isEmpty(addedSong.Artist)) {
			if(!StringUtils.isEmpty(mArtist) && !"<unknown>".equalsIgnoreCase(mArtist)) addedSong.Artist = mArtist;
			else addedSong.Artist = "";
		}
		if (addedSong.PlayLength < 0L)
			addedSong.PlayLength = 0L;

		// The substring keeps the slash, so "a/b.mp3" gives "/b.mp3"; a name without a slash is
		// used as it is.
		int i = fileName.lastIndexOf("/");
		if (i >= 0)
			addedSong.Filename = fileName.substring(i).trim();
		else
			addedSong.Filename = fileName;
		addedSong.Path = "";
		if (StringUtils.isEmpty(addedSong.Comments))
			addedSong.Comments = "";
		if (StringUtils.isEmpty(addedSong.Album))
			addedSong.Album = "";
		addedSong.intellectAnalyze();
		
		toNewDmTrackPlay(addedSong);
	}

	/**
	 * For example, with baseDir "/mnt/sdcard", the LocalUrl "/sdcard/x.mp3" becomes
	 * "/mnt/sdcard/x.mp3".
	 */
	private void correctSDcardPath(Song song) {
		if(GarvolioApp.baseDir.startsWith("/mnt")){
			if(song.LocalUrl != null && song.LocalUrl.startsWith("/sdcard")){
				song.LocalUrl = "/mnt".concat(song.LocalUrl);
			}
		}
	}
	
	
	final void toNewDmTrackPlay(Song song) {
		correctSDcardPath(song);
		
		//加入到默认列表
		GarvolioApp.storage.getPlaylistManager();
		DmPlayList defPl = PlaylistManager.getDefaultPlaylist();
		if(defPl != null){
			// The track is appended at index count, which is the end of the playlist.
			int count = defPl.numTracks();
			int dmid = 0;
			if (!StringUtils.isEmpty(song.DMID)) {
				// A DMID that is not numeric leaves dmid at 0.
				try{dmid = Integer.parseInt(song.DMID);}
				catch(Exception ignore){}
			}
			int ret = defPl.addLocalTrack(count, song.Title, song.Artist, song.Album, song.FileSize, song.LocalUrl, dmid);
			// After a successful add, the track is found again by its URL to get the DmTrack that
			// is played.
			if(ret == 0){  //标示添加成功（addLocalTrack）
				int idx = defPl.indexOfUrl(song.LocalUrl);
				if(idx >= 0){
					DmTrack track = defPl.track(idx);
					if(track != null){
						songToPlay(track);
					}
				}
			}
		}

		// The pending intent is cleared whether or not playback started.
		if (GarvolioApp.pendingIntent != null) {
			GarvolioApp.pendingIntent = null;
		}
	}
	
	final void fileToPlay(String path){
		File file = new File(path);
		// Paths that start with "content" are accepted even though no such file exists.
		if (!file.exists() && !path.trim().startsWith("content")) {
			return ;
		}
		Song song = new Song();
		String dmid = FileUtils.readDmsFile(path);
		if (null != dmid) {
			song.DMID = dmid;
		}
		song.LocalUrl = path;
		Song addedSong = SongAdapter.addSong(SongAdapter.fitSongID(song));
		if (StringUtils.isEmpty(addedSong.Title)) {
			if(!StringUtils.isEmpty(mTitle) && !"<unknown>".equalsIgnoreCase(mTitle)) addedSong.Title = mTitle;
			else addedSong.Title = "";
		}
		if (StringUtils.isEmpty(addedSong.Composer)) addedSong.Composer = "";
		if (StringUtils.isEmpty(addedSong.Artist)) {
			if(!StringUtils.isEmpty(mArtist) && !"<unknown>".equalsIgnoreCase(mArtist)) addedSong.Artist = mArtist;
			else addedSong.Artist = "";
		}
		if (addedSong.PlayLength < 0L) addedSong.PlayLength = 0L;
		addedSong.Filename = file.getName();
		addedSong.Path = file.getParent();
		try{
			// The size is filled in only when it is not set. A length above Integer.MAX_VALUE
			// makes parseInt throw, and the size stays as it was.
			if(addedSong.FileSize <= 0) addedSong.FileSize = Integer.parseInt(String.valueOf(file.length()));
		}catch(Exception e){}
		if (StringUtils.isEmpty(addedSong.Comments)) addedSong.Comments = "";
		if (StringUtils.isEmpty(addedSong.Album)) addedSong.Album = "";
		addedSong.intellectAnalyze();
		toNewDmTrackPlay(addedSong);
	}

	
	/**
	 * Plays a list of just this one track, starting from it.
	 */
	private void songToPlay(DmTrack track) {
		GarvolioApp.storage.getPlayer().playTracks(true, new DmTrack[]{track}, track, -1, 0L);
	}
	
	public void startWithSongPlay(Intent intent) {
		try {
			if (intent != null) {
				mTitle = null;
				mArtist = null;
				// A new request is dropped while message 1 is still queued.
				if(!playHandler.hasMessages(1)){
					playHandler.obtainMessage(1, intent).sendToTarget();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化异步查询handler
	 */
	final void initAsyncQueryHandler() {
		if (mAsyncQueryHandler == null && GarvolioApp.appContext != null) {
			mAsyncQueryHandler = new TitleQueryHandler(this, GarvolioApp.appContext.getContentResolver());
		}
		if (mEmailAsyncQueryHandler == null && GarvolioApp.appContext != null) {
			mEmailAsyncQueryHandler = new SongQueryHandler(this, GarvolioApp.appContext.getContentResolver());
		}
	}
	
	/**
	 * Field initialisers run before the constructor body, so this handler exists before any
	 * request is posted. It runs on the looper of a CallbackLooperThread created with "dmplayer".
	 */
	private Handler playHandler = new PlayIntentHandler(this, 
			new CallbackLooperThread("dmplayer").getLooper());
}
