/*
 * Native artist biography request: create passes a new StatusUnlocker and userData 0, calls lock()
 * on a non-null result and returns it; data() and error() are read from native code.
 */
package com.garvolio.jni;

public class DmArtistbiography extends INativeClass {

	private static native DmArtistbiography create(DmArtist dmArtist, NativeCallback pCallback,int userData);
	public static DmArtistbiography create(DmArtist dmArtist) {
		DmArtistbiography dmArtistbiography =  DmArtistbiography.create(dmArtist, new StatusUnlocker(), 0);
		if(dmArtistbiography != null){
			dmArtistbiography.lock();
		}
		return dmArtistbiography;
	};
	private static native void loadClass();
	
	public native boolean isLoaded();
	public native String data();
	public native int error();
	
	static {
		loadClass();
	};
}
