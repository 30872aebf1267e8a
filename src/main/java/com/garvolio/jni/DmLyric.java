/*
 * Native lyric object laid out like DmImage: a native load with callback and userData, then data,
 * error and type read from native code.
 */
package com.garvolio.jni;

public class DmLyric extends INativeClass {

	private static native void loadClass();
	public	native boolean isLoaded();
	@Override
	protected native void load(NativeCallback pCallback,int userData);
	public	native Byte[] data();
	public	native int error();
	public	native int type();
	
	static {
		loadClass();
	};
}
