/*
 * Wraps a native page of a playlist's tracks. The four-argument create passes a new SignalUnlocker
 * and load type 0 to the native create, then calls lock() on a non-null result before returning
 * it. A null result is returned without locking. The accessors read the loaded page, and nextPage
 * asks native code for more.
 */
package com.garvolio.jni;

public class DmPlaylisttracks extends INativeClass {
	static public native DmPlaylisttracks create(DmPlayList playlist, int start, int end, int loadFlag, NativeCallback callback, int loadType);
	static public DmPlaylisttracks create(DmPlayList playlist, int start, int end, int loadFlag) {
		DmPlaylisttracks pltracks = create(playlist, start, end, loadFlag, new SignalUnlocker(), 0);
		if (pltracks != null) {
			pltracks.lock();
		}
		return pltracks;
	}

	public native int error();
	public native boolean isLoaded();
	public native DmPlayList playlist();
	public native int numTracks();
	public native DmTrack track(int index);
	public native void nextPage();
	public native int totalTracks();
	
	static {
		loadClass();
	}	
	private native static void loadClass();
}
