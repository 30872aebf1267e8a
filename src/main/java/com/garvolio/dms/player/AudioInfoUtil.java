/*
 * Builds a key-to-string map of details for a track's local audio file, such as title, duration,
 * size, type and bit rate. getTrackInfo picks the source. On API level 10 or higher it asks
 * AudioMetaData, which reads the file's tags. When that returns null, or on older levels, it uses
 * getTrackInfoFromLowSDK, which relies on the track object and a MediaPlayer.
 */
package com.garvolio.dms.player;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.garvolio.jni.DmMedia;
import com.garvolio.jni.DmTrack;
import com.garvolio.util.misc.DeviceSupport;
import com.garvolio.util.misc.StringUtils;
import com.garvolio.androidtv.util.TimeFormatter;

import java.io.File;

public class AudioInfoUtil {

	public static final int METADATA_KEY_CD_TRACK_NUMBER = 0;

	public static final int METADATA_KEY_ALBUM = 1;

	public static final int METADATA_KEY_ARTIST = 2;

	public static final int METADATA_KEY_AUTHOR = 3;

	public static final int METADATA_KEY_COMPOSER = 4;

	public static final int METADATA_KEY_DATE = 5;

	public static final int METADATA_KEY_GENRE = 6;

	public static final int METADATA_KEY_TITLE = 7;

	public static final int METADATA_KEY_YEAR = 8;

	public static final int METADATA_KEY_DURATION = 9;

	public static final int METADATA_KEY_NUM_TRACKS = 10;

	public static final int METADATA_KEY_WRITER = 11;

	public static final int METADATA_KEY_MIMETYPE = 12;

	public static final int METADATA_KEY_ALBUMARTIST = 13;

	public static final int METADATA_KEY_DISC_NUMBER = 14;

	public static final int METADATA_KEY_COMPILATION = 15;

	public static final int METADATA_KEY_BITRATE = 20;

	public static final int METADATA_KEY_DURATION_INT= 21;// 用int型来获取时长

	/**
	 * Negative keys mark values this code fills in itself and that have no MediaMetadataRetriever
	 * counterpart.
	 */
	public static final int METADATA_KEY_TRACK_FILE_SIZE= -2;// 文件大小

	public static final int METADATA_KEY_TRACK_SAMPLERATE= -1;// 抽样率

	public static final int METADATA_KEY_TRACK_FILE_PATH= -3;// 路径

	public static final int METADATA_KEY_TRACK_CHANNELS= -4;// 声道数

	/** 歌曲信息, 按 METADATA_KEY_* 存取 */
	public static class TrackInfo {
		/**
		 * Keys absent from the map read back as null.
		 */
		private final java.util.HashMap<Integer, String> metadata = new java.util.HashMap<Integer, String>();

		public void putExtractMetadata(int key, String value) {
			metadata.put(key, value);
		}

		public String extractMetadata(int key) {
			return metadata.get(key);
		}
	}
	
	/**
	 * Never returns null: a null track, a missing local path or a path that is not an existing
	 * file all give an empty TrackInfo.
	 */
	public static TrackInfo getTrackInfo(DmTrack track){
		
		String path = null;

		TrackInfo info = new TrackInfo();

		if (track != null) {
			DmMedia	localMedia = track.localMedia();
			if (localMedia != null) {
				path = localMedia.localpath();
			}
			if (!StringUtils.isEmpty(path)) {
				File file = new File(path);
				
				if (file.exists() && file.isFile()) {
					if (DeviceSupport.isApiLevel10OrHigher()) {
						info = AudioMetaData.getTrackInfoFromLevel10(path,track);

						if (info == null) {
							info = getTrackInfoFromLowSDK(path,track);
						}
					} else {
						info = getTrackInfoFromLowSDK(path,track);
					}
				}
			}
		}

		return info;
	}
	
	/**
	 * Takes title, artist and album from the track, leaves genre and year empty, and fixes sample
	 * rate and channels at 44.1KHZ and 2. A throw part-way returns the info with only the keys set
	 * so far.
	 */
	private static TrackInfo getTrackInfoFromLowSDK(String path,DmTrack track) {
		TrackInfo info = new TrackInfo();

		try {
			info.putExtractMetadata(METADATA_KEY_TITLE, track.title());
			info.putExtractMetadata(METADATA_KEY_ARTIST, track.toArtists());
			info.putExtractMetadata(METADATA_KEY_ALBUM, track.album() == null ? "" : track.album()
					.name());
			info.putExtractMetadata(METADATA_KEY_GENRE, "");
			int duration=getDurationFromSystemPlayer(track);
			info.putExtractMetadata(METADATA_KEY_DURATION,getDurationFromPlayer(duration));
			info.putExtractMetadata(METADATA_KEY_DURATION_INT,String.valueOf(duration));
			info.putExtractMetadata(METADATA_KEY_TRACK_FILE_SIZE,
					getFileSizeFrom(track));
			info.putExtractMetadata(METADATA_KEY_MIMETYPE,
					getSongFileType(path));
			info.putExtractMetadata(METADATA_KEY_YEAR, "");
			info.putExtractMetadata(METADATA_KEY_BITRATE,
					getBitRateFromFile(path,duration));
			info.putExtractMetadata(METADATA_KEY_TRACK_SAMPLERATE, "44.1KHZ");
			info.putExtractMetadata(METADATA_KEY_TRACK_CHANNELS, "2");
			info.putExtractMetadata(METADATA_KEY_TRACK_FILE_PATH,  path);

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return info;
	}

	// 从文件大小和时长计算比特率 字符串类型
	private static String getBitRateFromFile(String path,int duration) {
		String bitRate = "";
		File file = new File(path);
		if (file.exists()&&file.isFile()){
			// Duration is in milliseconds, so bits divided by milliseconds gives kilobits per
			// second: 4000000 bytes over 200000 ms is 32000000 / 200000 = 160, giving 160kbps. A
			// zero duration leaves the empty string.
			if(duration != 0)
				bitRate = String.valueOf((int)((file.length() * 8)/duration)).concat("kbps"); 
		}			
		return bitRate;
	}

	// 从文件扩展名获取歌曲的类型
	public static String getSongFileType(String path) {
		String type = null;
		if (!TextUtils.isEmpty(path)) {
			int posPoint = path.lastIndexOf('.');
			// The dot must be neither first nor last: /music/Song.MP3 gives mp3, while .mp3 or
			// song. give null.
			if (posPoint > 0 && posPoint < path.length() - 1) {
				type = path.substring(posPoint + 1).toLowerCase();
			}
		}
		return type;
	}

	static String getFileSizeFrom(DmTrack track) {
		String size = "";
		
		// Reads the size from the streaming media URL used as a file path, and returns an empty
		// string when there is no local file or nothing exists there.
		if(track.hasLocalFile()){
			File file = new File(track.streamingMedia().url());
			if (file.exists()&&file.isFile())
				size = StringUtils.formatFileSize(file.length());
		}
		
		return size;
	}

	public static String getDurationFromPlayer(int duration) {
		return TimeFormatter.formatDuration(duration);
	}

	private static int getDurationFromSystemPlayer(DmTrack track) {
		int duration = 0;
		
		if(track.hasLocalFile()){
			MediaPlayer mediaplayer;
			try {
				// prepare runs synchronously, so the duration in milliseconds is ready on return;
				// any failure leaves 0.
				mediaplayer = new MediaPlayer();
				mediaplayer.setDataSource(track.streamingMedia().url());
				mediaplayer.prepare();
				duration = mediaplayer.getDuration();
				mediaplayer.reset();
				mediaplayer.release();
	
			} catch (Exception e) {
				
			}	
		}

		return duration;
	}
}
