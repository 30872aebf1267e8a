/*
 * Paged native list of an artist's albums: create forwards offset, limit and sort with a new
 * CallResultUnlocker and userData 0, then calls lock() on a non-null result; nextPage, num_albums
 * and album(index) read the pages.
 */
package com.garvolio.jni;

public class DmArtistalbums extends INativeClass {

	private static native DmArtistalbums create(DmArtist dmArtist, int offSet, int limit, int sort, NativeCallback pCallback,int userData);
	/**
	 * Returns null when native creation gives null, and no lock() call happens in that case.
	 */
	public static DmArtistalbums create(DmArtist dmArtist, int offSet, int limit, int sort) {
		DmArtistalbums dmArtistalbums =  DmArtistalbums.create(dmArtist, offSet, limit, sort, new CallResultUnlocker(), 0);
		if(dmArtistalbums != null){
			dmArtistalbums.lock();
		}
		return dmArtistalbums;
	};
	private static native void loadClass();
	
	public	native boolean isLoaded();
	public	native void nextPage();
	public	native int num_albums();
	public	native DmAlbum album(int index);
	public	native int totalAlbums();
	public	native int error();
	public	native DmArtist artist();
	
	static {
		loadClass();
	};
}
