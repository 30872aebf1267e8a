/*
 * Native album review request: create hands native code a new ResponseUnlocker and userData 0,
 * then calls lock() on a non-null result before returning it; data() and error() read the outcome.
 */
package com.garvolio.jni;

public class DmAlbumreview extends INativeClass {

	private static native DmAlbumreview create(DmAlbum dmAlbum, NativeCallback pCallback,int userData);
	public static DmAlbumreview create(DmAlbum dmAlbum) {
		DmAlbumreview dmAlbumreview =  DmAlbumreview.create(dmAlbum, new ResponseUnlocker(), 0);
		if(dmAlbumreview != null){
			dmAlbumreview.lock();
		}
		return dmAlbumreview;
	};
	private static native void loadClass();
	
	public	native boolean isLoaded();
	public	native DmAlbum album();
	public	native String data();
	public	native int error();
	
	static {
		loadClass();
	};
}
