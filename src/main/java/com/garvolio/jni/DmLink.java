/*
 * Link values built by native code from a string, from a URI plus JSON, or from a track, album,
 * artist or playlist. AsString turns a link back into a string, and the as methods return it as a
 * track, user, album, artist or playlist. The public createFromString always passes an asBitmask
 * of 0, and createJFromJson forwards uri and json unchanged.
 */
package com.garvolio.jni;

public class DmLink extends INativeClass {
	
	private static native DmLink createFromString(String str, int asBitmask);
	public static DmLink createFromString(String str) {
		return DmLink.createFromString(str, 0);
	};
	private static native DmLink createFromJson(String uri, String json);
	public static DmLink createJFromJson(String uri, String json) {
		return DmLink.createFromJson(uri, json);
	};
	private static native DmLink createFromTrack(DmTrack track, NativeCallback pCallback,int userData);
	private static native DmLink createFromAlbum(DmAlbum album, NativeCallback pCallback,int userData);
	private static native DmLink createFromArtist(DmArtist artist, NativeCallback pCallback,int userData);
	private static native DmLink createFromPlaylist(DmPlayList pPlaylist, NativeCallback pCallback,int userData);
	private static native void loadClass();
	public	native String AsString();
	
	public	native DmTrack asTrack();
	public	native DmUser asUser();
	public	native DmAlbum asAlbum();
	public	native DmArtist asArtist();
	public	native DmPlayList asPlaylist();
	
	public	native int type();
	static {
		loadClass();
	};

}
