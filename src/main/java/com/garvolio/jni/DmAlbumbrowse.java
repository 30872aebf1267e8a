/*
 * Native album browse request: the public create passes a new ErrorUnlocker with userData 0 to the
 * native create. It calls lock() only on a non-null result, and a null result goes back to the
 * caller as is.
 */
package com.garvolio.jni;

public class DmAlbumbrowse extends INativeClass {

	private static native DmAlbumbrowse create(DmAlbum dmAlbum, NativeCallback pCallback,int userData);
	public static DmAlbumbrowse create(DmAlbum dmAlbum) {
		DmAlbumbrowse dmAlbumbrowse =  DmAlbumbrowse.create(dmAlbum, new ErrorUnlocker(), 0);
		if(dmAlbumbrowse != null){
			dmAlbumbrowse.lock();
		}
		return dmAlbumbrowse;
	};
	private static native void loadClass();
	public	native DmAlbum album();
	public	native boolean isLoaded();
	public	native int error();
	public	native int num_tracks();
	public	native int totalTracks();
	public	native DmTrack track();
	public	native void nextPage();
	
	static {
		loadClass();
	};

}
