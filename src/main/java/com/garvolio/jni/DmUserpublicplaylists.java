/*
 * Paged list of a user's public playlists; the three-argument create blocks until native loading
 * completes.
 */
package com.garvolio.jni;

public class DmUserpublicplaylists extends INativeClass {

	static {
		loadClass();
	}

	/**
	 * Waits in lock() until ReleaseUnlocker's unLock arrives or the 120-second wait ends; a null
	 * result skips waiting.
	 */
	public static DmUserpublicplaylists create(DmUser user, int page, int size){
		DmUserpublicplaylists obj = create(user, page, size, new ReleaseUnlocker(), 0);
		if(obj != null){
			obj.lock();
		}
		return obj;
	}

	public native static DmUserpublicplaylists create(DmUser user, int page,
			int size, NativeCallback callback, int flags);

	private static native void loadClass();

	public native boolean isLoaded();

	public native int error();

	public native DmUser user();

	public native int totalPlaylists();

	public native int numPlaylists();

	public native DmPlayList playlist(int index);

	public native void nextPage();
}
