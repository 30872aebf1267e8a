/*
 * Java face of a native album: nearly every method crosses into native code, and the static block
 * calls loadClass once when the class is initialised. toArtists is the only logic written in Java.
 */
package com.garvolio.jni;

public class DmAlbum extends INativeClass {

	private static native void loadClass();
	public	native long Id();
	public	native boolean isLoaded();
	@Override
	protected native void load(NativeCallback callback, int userData);
	public	native boolean isAvailable();
	public	native int error();
	public	native String name();
	public	native String coverImage(int anImageSize);
	public	native int numArtists();
	public	native int numtracks();
	public	native DmArtist artist(int anIndex);
	public	native String releasedate();
	public	native int type();
	public	native boolean isFromGarvolio();

	
	/**
	 * Joins the names of artists 0 to numArtists()-1 with commas and skips a null artist, so for
	 * A, null, C the loop gives "A," then "A,C". No artists gives an empty string, and any
	 * throwable ends the loop and returns the names gathered so far.
	 */
	public String toArtists(){
		String names = "";
		try {
			int num = numArtists();
			for(int i = 0; i < num; i++ ) {
				DmArtist dmArtist = artist(i);
				if(dmArtist != null){
					names = names.concat(dmArtist.name());
					if(i < (num - 1)){
						 names += ",";
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return names;
	}
	
	
	static {
		loadClass();
	};

}
