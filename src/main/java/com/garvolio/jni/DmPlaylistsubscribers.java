/*
 * Wraps a native page of a playlist's subscribers. The static native create takes the playlist, a
 * start and end range, a callback and a load type, and the accessors then read counts and
 * subscribers by index.
 */
package com.garvolio.jni;

public class DmPlaylistsubscribers extends INativeClass {
	static public native DmPlaylistsubscribers create(DmPlayList playlist, int start, int end, NativeCallback callback, int loadType);

	public native int error();
	public native boolean isLoaded();
	public native DmPlayList playlist();
	public native int numSubscribers();
	public native int totalSubscribers();
	public native DmUser subscriber(int index);
	public native void nativeInit(Object holder);
	
	static {
		loadClass();
	}	
	private native static void loadClass();
}
