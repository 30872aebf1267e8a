/*
 * Holds string settings for media streaming and downloading on Wi-Fi, 3G and 2G networks, plus
 * three log settings, through native getters and setters. The public constructor calls the native
 * construct before returning, and update is a separate native call.
 */
package com.garvolio.jni;

public class DmServiceInfo extends INativeClass {
	public native void construct();	
	public native String getMediaStreamingWifi();
	public native String getMediaStreaming3g();
	public native String getMediaStreaming2g();
	public native String getMediaDownWifi();
	public native String getMediaDown3g();
	public native String getMediaDown2g();
	public native String getLogSwitch();
	public native String getLogRealtime();
	public native String getLogNotrealtime();
	
	public native void setMediaStreamingWifi(String value);
	public native void setMediaStreaming3g(String value);
	public native void setMediaStreaming2g(String value);
	public native void setMediaDownWifi(String value);
	public native void setMediaDown3g(String value);
	public native void setMediaDown2g(String value);
	public native void setLogSwitch(String value);
	public native void setLogRealtime(String value);
	public native void setLogNotrealtime(String value);
	public native void update();
	
	static {
		loadClass();
	}	
	private native static void loadClass();
	
	/**
	 * The native construct runs before any field access or getter call on the new object.
	 */
	public DmServiceInfo() {
		construct();
	}
	
}
