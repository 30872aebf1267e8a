/*
 * Wraps a native playlist object: most methods are native calls, and a set of static callbacks
 * passes playlist change events to one shared listener. addTracks(DmLink[]) turns links into
 * tracks and passes them to addTracksJ, which calls the native addTracks and shows a message when
 * it fails. The cover URL is also kept in the app settings under the object's SDK code.
 * getListCover prefers that stored value and writes it back to native when the two differ, and
 * setListCover updates both places.
 */
package com.garvolio.jni;

import com.garvolio.androidtv.R;
import com.garvolio.app.GarvolioApp;
import com.garvolio.util.misc.FileUtils;
import com.garvolio.util.misc.StringUtils;

public class DmPlayList extends INativeClass {

	public int index = -1;
	@Override
	protected native void load(NativeCallback callback, int loadType);
	public native boolean isLoaded();
	public native int error();
	
	public native String playlistName();
	public native String getDescription();
	public native void setDescription(String description);
	public native String getDescSoundURL();
	public native String getDescSoundFmt();
	public native int getDescSoundDuration();
	private native String getCover();
	private native int setCover(String coverUrl);
	public native int getTagCount();
	public native String getTag(int index);
	public native int setTags(String[] tags);
	public native int playlistType();
	public native int numTracks();
	public native String isOnline();
	public native DmTrack track(int index);
	public native int indexOf(DmTrack track);
	public native int getOfflineStatus();
	public native int createTime();
	public native String Id();
	public native DmUser owner();
	public native boolean isCollaborative();
	public native long ListId();
	public native int commentNum();
	public native int setCommentNum(int count);
	public native int trackCreateTime(int index);
	public native int trackAddedTime(int index);
	public native DmUser trackCreator(int index);
	public native int playTimes();
	public native boolean isPublic();
	public native int subscribersNum();
	public native int addTracks(DmTrack[] tracks, int atpos);
	
	public native int setDescSound(String url, String format, int duration);
	public native int indexOfUrl(String url);
	public native int addLocalTrack(int type, String url, String cover, String title, int duration, String A, int index);
	public native int reorderTracks(int[] tracks, int new_position);
	public native int removeTracks(int [] tracks);
	public native int setSubscriberNum(int count);
	public native int playlistRename(String name);
	public native boolean setPublic(boolean isPublic);
	public native int removeAll();
	public native void clearSyncFiles();
	public native int setExtraUserData(int id, int data);
	public native int getExtraUserData(int id);
	public native boolean hasNew();
	public native boolean isNew(int index);
	public native void clearNewFlag();
	public native void setOfflineMode(boolean offline);
	public native boolean setCollaborative();
	
	/**
	 * Static, so every playlist shares one listener; each set replaces the previous one, and null
	 * turns event forwarding off.
	 */
	private static ObjectEventListener mOnChangeListener;
	public static void setOnPlaylistChangeListener(final ObjectEventListener listener) {
		mOnChangeListener = listener;
	}
	
	//callback
	private static void tracks_added(Object playlist, int at, int num_tracks) {
		// Each of these callbacks passes only the playlist object to the matching listener method
		// and drops its other arguments (positions, counts, names, flags). With no listener set,
		// the event is discarded.
		if (mOnChangeListener != null) {
			mOnChangeListener.onTracksAdded(playlist);
		}
	}
	
	private static void tracks_removed(Object playlist, int []positions) {
		if (mOnChangeListener != null) {
			mOnChangeListener.onTracksRemoved(playlist);
		}
	}
	
	private static void playlist_renamed(Object playlist, String newName) {
		if (mOnChangeListener != null) {
			mOnChangeListener.onPlaylistRenamed(playlist);
		}
	}
	
	private static void tracks_moved(Object playlist, int []positions, int new_positions) {
		if (mOnChangeListener != null) {
			mOnChangeListener.onTracksMoved(playlist);
		}
	}
	
	private static void publish_changed(Object playlist, boolean val) {
		if (mOnChangeListener != null) {
			mOnChangeListener.onPublishChanged(playlist);
		}
	}
	
	private static void statistics_changed(Object playlist) {
		if (mOnChangeListener != null) {
			mOnChangeListener.onStatisticsChanged(playlist);
		}
	}
	
	private static void description_changed(Object playlist, String desc) {
		if (mOnChangeListener != null) {
			mOnChangeListener.onDescriptionChanged(playlist);
		}
	}
	static {
		// Calls the native loadClass once, when the class is initialised, before any instance
		// method can run.
		loadClass();
	}
	private native static void loadClass();
	/**
	 * Private, so Java code outside this class cannot create playlists with new.
	 */
	private DmPlayList() {
		
	}
	
	/**
	 * A null or empty links array leaves tracks null, so addTracksJ returns -1 without calling
	 * native code. Otherwise each link is converted with asTrack, in the same order.
	 */
	public int addTracks(final DmLink[] links, final int atpos) {
		DmTrack[] tracks = null;
		if (links != null && links.length > 0) {
			tracks = new DmTrack[links.length];
			for (int i = 0; i < links.length; i++) {
				tracks[i] = links[i].asTrack();
			}
		}
		
		return addTracksJ(tracks, atpos);
	}
	/**
	 * Returns -1 for a null array and otherwise the native result, where 0 means success. A
	 * message is shown only when FileUtils has non-empty text for the error code. For example, a
	 * failed add on a playlist that then holds 1000 tracks shows the playlist-full message, and
	 * one holding 999 shows the generic add-track error.
	 */
	public int addTracksJ(final DmTrack[] tracks, final int atpos) {
		if (tracks == null) return -1;
		// The DmTrack[] argument selects the native overload, not the DmLink[] wrapper.
		int ret = addTracks(tracks, atpos);
		
		if (ret != 0) {
			if (StringUtils.isNotEmpty(FileUtils.getErrorMessage(ret))) {
				// The track count is read after the failed native call.
				if (numTracks() >= 1000) {
					GarvolioApp.showMessage(R.string.account_playlist_full, new Object[0]);
				} else {
					GarvolioApp.showMessage(R.string.account_playlist_addtrack_error, new Object[0]);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Looks up the settings entry keyed by the SDK object code, passing the native cover along.
	 * When a stored value exists and differs from the native one, it is pushed back through
	 * setListCover, which also saves the settings again. The stored value is returned, not the
	 * native one.
	 */
	public String getListCover() {
		
		String cover = getCover();
		
		String storedCover = GarvolioApp.settings.get(String.valueOf(getSDKObjCode()), cover);
		if ( (storedCover != null) && (!storedCover.equals(cover))) {
			setListCover(storedCover);
		}
		
		return storedCover;
	}
	
	/**
	 * The URL is recorded in the settings and saved whatever the native setCover returns. The
	 * native result is still returned so the caller can check it.
	 */
	public int setListCover(final String coverUrl) {
		int ret = setCover(coverUrl);
		
		// Uses the same decimal-string key as getListCover, so the two stay paired.
		GarvolioApp.settings.set(String.valueOf(getSDKObjCode()), coverUrl);
		GarvolioApp.settings.save();
		
		return ret;
	}

}
