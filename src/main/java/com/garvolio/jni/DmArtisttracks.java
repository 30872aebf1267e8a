/*
 * Paged native list of an artist's tracks, set up like the album list: the wrapper passes offset,
 * limit and sort with a new ReturnUnlocker and userData 0, then calls lock() on a non-null result.
 * The native create is public as well, so a caller can pass its own callback and receive an object
 * that was never locked.
 */
package com.garvolio.jni;

public class DmArtisttracks extends INativeClass {

	public static native DmArtisttracks create(DmArtist dmArtist, int offSet, int limit, int sort, NativeCallback pCallback,int userData);
	public static DmArtisttracks create(DmArtist dmArtist, int offSet, int limit, int sort) {
		DmArtisttracks dmArtisttracks =  DmArtisttracks.create(dmArtist, offSet, limit, sort, new ReturnUnlocker(), 0);
		if(dmArtisttracks != null){
			dmArtisttracks.lock();
		}
		return dmArtisttracks;
	};
	private static native void loadClass();
	
	public	native boolean isLoaded();
	public	native void nextPage();
	public	native int numTracks();
	public	native DmTrack track();
	public	native int totalTracks();
	public	native int error();
	public	native DmArtist artist();
	
	static {
		loadClass();
	};
}
