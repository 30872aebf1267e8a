/*
 * Native media object for a track's audio. Its URL or local path, format, bitrate, size and
 * download progress come from native code, and open, data and close read its bytes. isLocalMedia
 * checks that a local path names an existing file, and getMediaAvailability maps the native
 * availability code to a MediaAvailability constant.
 */
package com.garvolio.jni;

import java.io.File;

public class DmMedia extends INativeClass {
	public	native String url();
	public	native String localpath();
	public	native boolean islocal();
	public	native boolean isLoaded();
	@Override
	protected native void load(NativeCallback callback,int flags);
	public	native String format();
	public	native int availability();
	
	public	native int bitrate();
	

	public	native int size();
	public	native long Id();

	public	native int error();

	public	native boolean open(String url, int flags, float anOffset);
	public	native int data(long aPosition, byte[] pBuffer, long aLength, long pTs);
	public	native boolean close();
	private static native void loadClass();
	static {
		loadClass();
	};
	/**
	 * True only when all three hold: islocal() is true, localpath() is non-null, and a regular
	 * file exists there. A path to a directory or a deleted file gives false.
	 */
	public boolean isLocalMedia() {
		if (this.islocal()) {
			String path = localpath();
			if (path != null) {
				File f = new File(path);
				if (f.exists() && f.isFile()) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Compares the native int with enum ordinals, so each code depends on the declaration order of
	 * MediaAvailability. A code that matches none of the four, such as -1, falls through to
	 * DM_MEDIA_AVAILABILITY_NOCOPYRIGHT.
	 */
	public MediaAvailability getMediaAvailability() {
		int avail = this.availability();
		if(avail == MediaAvailability.DM_MEDIA_AVAILABILITY_AVAILABLE.ordinal()){
			return MediaAvailability.DM_MEDIA_AVAILABILITY_AVAILABLE;
		}
		else if(avail == MediaAvailability.DM_MEDIA_AVAILABILITY_NEEDBUY.ordinal()){
			return MediaAvailability.DM_MEDIA_AVAILABILITY_NEEDBUY;
		}
		else if(avail == MediaAvailability.DM_MEDIA_AVAILABILITY_NEEDLOGIN.ordinal()){
			return MediaAvailability.DM_MEDIA_AVAILABILITY_NEEDLOGIN;
		}
		else if(avail == MediaAvailability.DM_MEDIA_AVAILABILITY_NOCOPYRIGHT.ordinal()){
			return MediaAvailability.DM_MEDIA_AVAILABILITY_NOCOPYRIGHT;
		}
		else{
			return MediaAvailability.DM_MEDIA_AVAILABILITY_NOCOPYRIGHT;
		}
	}
	public	native int dlinfoSpeed();
	public	native boolean isdownloadcomplete();
	public	native int dlinfoDlloadedSize();
	public	native int dlinfoContinuedSize();
	public	native int dlinfoFileSize();
	public	native int dlinfoStatus();
	public	native String dlinfoPath();
}
