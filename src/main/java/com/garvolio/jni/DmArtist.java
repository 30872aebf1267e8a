/*
 * Native artist object whose accessors and load are all native; the static block calls loadClass
 * once when the class is initialised.
 */
package com.garvolio.jni;

public class DmArtist extends INativeClass {

	private static native void loadClass();
	public	native long Id();
	public	native String name();
	public	native boolean isLoaded();
	public	native boolean isFromGarvolio();
	@Override
	protected native void load(NativeCallback pCallback, int userData);
	public	native int error();
	public	native String portrait();
	public	native int numAlbums();
	public	native int numTracks();

	
	static {
		loadClass();
	};
}
