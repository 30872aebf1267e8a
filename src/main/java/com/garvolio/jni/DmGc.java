package com.garvolio.jni;

/**
 * Releases the native library's unused objects.
 */
public class DmGc {

	public static native void Release();

	public static native void GcDmSdk();

	static {
		// Runs once when the class loads, before Release or GcDmSdk is called.
		loadClass();
	}
	private native static void loadClass();
}
