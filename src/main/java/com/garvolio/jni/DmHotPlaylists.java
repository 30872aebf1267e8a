/*
 * Paged native list of hot playlists: create takes offset, count, a callback and userData.
 * nextPage, numPlaylists and playlist(index) read the results, and no Java wrapper here calls
 * lock().
 */
package com.garvolio.jni;

public class DmHotPlaylists extends INativeClass{
	private static native void loadClass();
	public static native DmHotPlaylists create(int offset, int count, NativeCallback callback, int userData);
	public native void nextPage();
	public native int numPlaylists();
	public native DmPlayList playlist(int index);
	public native int error();
	public native boolean isLoaded();
	public native int totalPlaylists();

	static {
		loadClass();
	};

}
