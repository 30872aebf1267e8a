/*
 * Loads the jnidmsdk native library through a lazily created singleton; loaded turns true only
 * after loadLibrary returns.
 */
package com.garvolio.jni;

public final class NativeLoader {
	private static Object instanceLock = new Object();
	private static NativeLoader instance = null;
	public static boolean loaded = false;

	private NativeLoader() {
		try {
			System.loadLibrary("jnidmsdk");
			loaded = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static NativeLoader getInstance() {
		// Synchronizing creation means concurrent first callers construct, and so load, only once.
		synchronized (instanceLock) {
			if (instance == null) {
				instance = new NativeLoader();
			}
		}

		return instance;
	}
}
