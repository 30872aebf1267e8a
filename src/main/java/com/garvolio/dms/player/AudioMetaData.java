/*
 * Reads a track's audio file tags with Android's MediaMetadataRetriever and fills the same
 * TrackInfo keys as AudioInfoUtil. Title, artist and album come from the track, while genre, year,
 * duration and bit rate come from the file. A null result sends getTrackInfo to its own fallback
 * lookup.
 */
package com.garvolio.dms.player;

import static com.garvolio.dms.player.AudioInfoUtil.*;

import android.annotation.TargetApi;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import com.garvolio.dms.player.AudioInfoUtil.TrackInfo;
import com.garvolio.jni.DmTrack;

import java.io.File;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
public class AudioMetaData {
	/**
	 * Shared across calls: each call releases any retriever left from before, makes a fresh one,
	 * and releases and nulls it in the finally block, so none outlives a call.
	 */
	private static MediaMetadataRetriever mRetriever;

	static void test() throws IOException {
		mRetriever = new MediaMetadataRetriever();
		java.io.File file = new File("/sdcard/testmp3/22770125_4493(2).mp3");
		mRetriever.setDataSource("/sdcard/testmp3/22770125_4493(2).mp3");
		mRetriever.release();

		mRetriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
		String lenStr = mRetriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		file.length();
		Long.parseLong(lenStr);
	}

	static TrackInfo getTrackInfoFromLevel10(String path,DmTrack track) {

		TrackInfo info = new TrackInfo();

		try {
			int duration;
			int bitRate ;
			if (mRetriever == null){
				mRetriever = new MediaMetadataRetriever();	
			}else {
				mRetriever.release();
				mRetriever = new MediaMetadataRetriever();	
			}
			// Tries the URI's encoded path first and, when no file exists there, its decoded form,
			// so /music/My%20Song.mp3 would then open /music/My Song.mp3.
			Uri uri=Uri.parse(path);
			String encodepath=uri.getEncodedPath();
			File file=new File(encodepath);
			if(!file.exists()){
				encodepath=uri.getPath();
			}
			mRetriever.setDataSource(encodepath);
			
			// Title, artist and album come from the track object rather than the file's tags, the
			// same as in the other lookup.
			info.putExtractMetadata(METADATA_KEY_TITLE, track.title());
			info.putExtractMetadata(METADATA_KEY_ARTIST, track.toArtists());
			info.putExtractMetadata(METADATA_KEY_ALBUM, track.album() == null ? "" : track.album()
					.name());
			info.putExtractMetadata(METADATA_KEY_GENRE, mRetriever
					.extractMetadata(convertToSystemProperty(METADATA_KEY_GENRE)));
			duration=0;
			// A missing or non-numeric duration leaves 0, and the formatted duration string is
			// then built from that 0.
			try{
				duration=Integer.parseInt(mRetriever
					.extractMetadata(convertToSystemProperty(METADATA_KEY_DURATION)));
			}catch(Exception exception){
				
			}
			
			
			info.putExtractMetadata(METADATA_KEY_DURATION,AudioInfoUtil.getDurationFromPlayer(duration));
			info.putExtractMetadata(METADATA_KEY_DURATION_INT,String.valueOf(duration));
			info.putExtractMetadata(METADATA_KEY_TRACK_FILE_SIZE,
					AudioInfoUtil.getFileSizeFrom(track));
			info.putExtractMetadata(METADATA_KEY_MIMETYPE, AudioInfoUtil
					.getSongFileType(encodepath));
			info.putExtractMetadata(METADATA_KEY_YEAR, mRetriever
					.extractMetadata(convertToSystemProperty(METADATA_KEY_YEAR)));
			
			bitRate=0;
			String bitRateStr = mRetriever
					.extractMetadata(convertToSystemProperty(METADATA_KEY_BITRATE));
			// The retriever reports bits per second, so 128000 becomes 128 and then 128kbps; a
			// missing value gives 0kbps.
			try{
				bitRate=Integer.parseInt(bitRateStr);
				bitRate=bitRate/1000;
			}catch(Exception e){
				
			}
			info.putExtractMetadata(METADATA_KEY_BITRATE, String.valueOf(bitRate).concat("kbps"));
			info.putExtractMetadata(METADATA_KEY_TRACK_SAMPLERATE, "44.1KHZ");
			info.putExtractMetadata(METADATA_KEY_TRACK_CHANNELS, "2");
			info.putExtractMetadata(METADATA_KEY_TRACK_FILE_PATH,encodepath);
		} catch (Throwable e) {
			// Any failure, including setDataSource on an unreadable file, discards the partial
			// result so the caller falls back to its other route.
			info = null;
		}finally{
			if (mRetriever != null) {
				try {
					mRetriever.release();
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
			}
			mRetriever = null;
		}

		return info;
	}

	/**
	 * Maps a local key to the matching MediaMetadataRetriever constant; keys without a case are
	 * returned unchanged.
	 */
	private static int convertToSystemProperty(int localProperty) {
		int systemProperty = localProperty;
		switch (localProperty) {
		case METADATA_KEY_CD_TRACK_NUMBER:
			systemProperty = MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER;
			break;
		case METADATA_KEY_ALBUM:
			systemProperty = MediaMetadataRetriever.METADATA_KEY_ALBUM;
			break;
		case METADATA_KEY_ARTIST:
			systemProperty = MediaMetadataRetriever.METADATA_KEY_ARTIST;
			break;
		case METADATA_KEY_AUTHOR:
			systemProperty = MediaMetadataRetriever.METADATA_KEY_AUTHOR;
			break;
		case METADATA_KEY_COMPOSER:
			systemProperty = MediaMetadataRetriever.METADATA_KEY_COMPOSER;
			break;
		case METADATA_KEY_DATE:
			systemProperty = MediaMetadataRetriever.METADATA_KEY_DATE;
			break;
		case METADATA_KEY_GENRE:
			systemProperty = MediaMetadataRetriever.METADATA_KEY_GENRE;
			break;
		case METADATA_KEY_YEAR:
			systemProperty = MediaMetadataRetriever.METADATA_KEY_YEAR;
			break;
		case METADATA_KEY_MIMETYPE:
			systemProperty = MediaMetadataRetriever.METADATA_KEY_MIMETYPE;
			break;
		case METADATA_KEY_ALBUMARTIST:
			systemProperty = MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST;
			break;
		case METADATA_KEY_COMPILATION:
			systemProperty = MediaMetadataRetriever.METADATA_KEY_COMPILATION;
			break;
		case METADATA_KEY_DURATION:
			systemProperty = MediaMetadataRetriever.METADATA_KEY_DURATION;
			break;

		// Before Ice Cream Sandwich the bitrate key is left as the local value 20.
		case METADATA_KEY_BITRATE:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				systemProperty = MediaMetadataRetriever.METADATA_KEY_BITRATE;
			break;
		default:
			break;
		}

		return systemProperty;

	}
}
