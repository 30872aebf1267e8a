/*
 * Java view of a native track: most accessors are native, and the Java methods combine them into
 * checks such as whether a track can be played from the stream or from a local file. Road ids are
 * kept outside the native object, in StringCache keyed by track Id(). setRoad_ids trims and stores
 * them, and realSetRoad later pushes the cached string into native code. The static block
 * registers the class with native code after INativeClass's own static setup has loaded the
 * library.
 */
package com.garvolio.jni;

import android.net.Uri;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.StringCache;
import com.garvolio.util.misc.StringUtils;

import java.io.File;

public class DmTrack extends INativeClass {

	public String section = "";
	/**
	 * The native canStreaming reports 0 when the track can stream; any other value means it
	 * cannot.
	 */
	public boolean isCanStreaming()
	{
		return canStreaming() == 0;
	}
	/**
	 * Playable when streamable, or when marked local and hasLocalFile finds its media on the
	 * device.
	 */
	public boolean isValidateTrack()
	{
		if(isCanStreaming())
			return true;
		if(isLocal() && hasLocalFile())
			return true;
		return false;
	}

	static {
		loadClass();
	}

	public native long Id();

	public native String title();

	public native boolean isStarred();

	public native int popularity();

	public native int duration();

	public native int error();

	public native int numArtists();

	public native static DmTrack localtrackCreate(
			String file, String artist, String title,int duration,String artist_hash);
	public native boolean localtrackEditinfo(
			String file,String color,String album);


	public native String toArtists();

	public native void setLyric(String lyric);
	public native int setRoadStr(String roadStr);
	public native String getRoadStr();
	/**
	 * Does nothing when no road string is cached for this Id(), leaving the native value
	 * unchanged.
	 */
	public void realSetRoad()
	{
		String strCache = StringCache.getInstance().get(Id());
		if(strCache != null)
			setRoadStr(strCache);
	}
	
	public native String lyric();

	public native boolean isLocal();

	public native boolean isLoaded();

	public boolean hasLocalFile()
	{
		DmMedia media = streamingMedia();
		if(media != null)
		{
			String url = media.url();
			if(url != null)
			{
				// A content URI counts as present once the app context is set and parsing does not
				// throw; if parsing throws, the URL is still tried as a file path below.
				if(url.startsWith("content") && GarvolioApp.appContext != null)
				{
					try
					{
						if(Uri.parse(url) != null)
							return true;
					}
					catch(Throwable e)
					{
						e.printStackTrace();
					}
				}
				// cut off an "?offset=" suffix to get the file path
				int offsetIndex = url.toLowerCase().indexOf("?offset=");
				// The search is case-insensitive, so "/x/a.mp3?OFFSET=10" becomes "/x/a.mp3"; an
				// index of 0 keeps the whole URL.
				String path = offsetIndex > 0 ? url.substring(0, offsetIndex) : url;
				File file = new File(path);
				if(file.exists() && file.isFile())
					return true;
			}
		}
		return false;
	}

	public native boolean hasHQ();

	public native boolean isHq();

	public native boolean isLocalNotFromGarvolio();

	public native int getUserData();

	public native int setUserData(int userData);

	public native boolean canDownloadMp3();

	public native boolean canDownloadApe();

	public native boolean canDownloadRing();

	public native DmMedia downloadMedia(int downloadQuality);

	public native DmMedia ringMedia();

	public native DmMedia streamingMedia();

	public native DmMedia localMedia();
	
	public native DmMedia highDownloadMedia();
	
	public native DmMedia lowDownloadMedia();

	/**
	 * True only when local media exists and DmMedia.equals matches it to the high download media.
	 */
	public boolean isLocalMediaFromHigh(){
		DmMedia localMedia = localMedia();
		if(localMedia != null)
		{
			DmMedia highMedia = highDownloadMedia();
			if( highMedia != null &&
				highMedia.equals(localMedia))
			{
				return true;
			}

		}
		return false;
	}

	public native DmMedia apeMedia();

	public native int canStreaming();

	public native DmAlbum album();

	public native DmArtist artist(int n);

	public native void setStarred(boolean starred);

	@Override
	protected native void load(NativeCallback callback, int flags);

	private static native void loadClass();

	public native DmMedia offlineMedia();

	public native int offlineGetStatus();

	public native int setAlbum(DmAlbum album);

	public native int setArtists(DmArtist[] artists);

	public native int setId(int Id);

	/**
	 * Always returns 0; a road that StringUtils.isEmpty reports empty stores nothing. Example with
	 * seven ids: "1.2.3.4.5.6.7" is stored as "1.4.5.6.7".
	 */
	public int setRoad_ids(String road)
	{
		if(!StringUtils.isEmpty(road))
		{
			String[] ids = road.split("\\.");
			String trimmed;
			// with more than five ids keep the first one and the last four
			if(ids.length > 5)
			{
				trimmed = ids[0];
				for(int idx = ids.length - 4; idx < ids.length; idx++)
					trimmed = trimmed + "." + ids[idx];
			}
			else
				trimmed = road;
			StringCache.getInstance().put(Id(), trimmed);
		}
		return 0;
	}

	public native int numDownloadMedias();
	@Override
	public DmTrack clone(){
		DmTrack copy = new DmTrack();
		copy.section = section;
		copy.mNativeContext = mNativeContext;
		copy.mJniData = mJniData;
		return copy;
	}

}
