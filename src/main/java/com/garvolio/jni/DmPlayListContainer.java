/*
 * Wraps a native list of playlists, adding a Java-only load counter, an index lookup done by
 * linear search, and a static callback that forwards container events along with a type code. The
 * one-argument addNewPlaylist and addPlaylist overloads call their private native versions with
 * position 1.
 */
package com.garvolio.jni;

public class DmPlayListContainer extends INativeClass {
	
	/**
	 * Kept only in this Java field; nothing here passes it to native code.
	 */
	public void setPlaylistLoadCount(final int count) {
		playlistLoadCount = count;
	}
	
	public int getPlaylistLoadCount() {
		return playlistLoadCount;
	}
	

	@Override
	protected native void load(NativeCallback callback, int loadType);
	public native boolean isLoaded();
	public native int error();
	public native int numPlaylists();
	public native DmPlayList playlist(int index);

	public native int setExtraUserData(int id, int data);
	public native int getExtraUserData(int id);

	public native int removePlaylist(int index);
	public native int movePlaylist(int from_index, int to_index, boolean before);
	/**
	 * Compares the argument against each playlist(i) with equals and returns the first match, or
	 * -1. With zero playlists the result is -1 even for null. Otherwise a null argument throws
	 * NullPointerException on the first comparison.
	 */
	public int getIndexByPlayList(DmPlayList playlist) {
		int numPlaylists = numPlaylists();
		for (int i = 0; i < numPlaylists; i++) {
			if (playlist.equals(playlist(i))) {
				return i;
			}
		}
		return -1;
	}
	public native void removePlaylistObj(DmPlayList playlist);
	public native DmPlayList getPlaylistById(long id);
	
	//call back
	public static final int DM_PLC_CBT_PLAYLIST_ADDED = 0;
	public static final int DM_PLC_CBT_PLAYLIST_REMOVED = 1;
	public static final int DM_PLC_CBT_PLAYLIST_MOVED = 2;
	public static final int DM_PLC_CBT_PLAYLIST_CONTENT_CHANGED = 3;
	
	/**
	 * One static listener for all containers, replaced on each set. The DM_PLC_CBT_* constants
	 * name type values 0 to 3.
	 */
	private static IntObjectCallback mOnChangeListener;
	public static void setOnPLCChangeListener(final IntObjectCallback listener) {
		mOnChangeListener = listener;
	}
	
	/**
	 * An instance method, unlike DmPlayList's static callbacks. Only the type and playlist reach
	 * the listener, and index and new_index are dropped.
	 */
	private void pl_container_cb(int type, Object playlist, int index, int new_index) {
		
		if (mOnChangeListener != null) {
			mOnChangeListener.onEvent(type, playlist);
		}
	}
	
	static {
		loadClass();
	}	
	private native static void loadClass();
	
	private native DmPlayList addNewPlaylist(final String name, final int atPos);
	private native DmPlayList addPlaylist(final DmLink uri, final int atPos);
	
	/**
	 * Always inserts at position 1.
	 */
	public DmPlayList addNewPlaylist(final String name) {
		return addNewPlaylist(name, 1);
	}
	
	public DmPlayList addPlaylist(final DmLink uri) {
		return addPlaylist(uri, 1);
	}
	
	private int playlistLoadCount = 0;
	
}
