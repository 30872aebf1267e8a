/*
 * Native image object: load takes a callback and userData, and data, error and type are read back
 * from native code.
 */
package com.garvolio.jni;

public class DmImage extends INativeClass {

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
