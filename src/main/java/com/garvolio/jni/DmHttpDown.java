/*
 * Native HTTP file download with native create, resume and suspend; downloaderResponse is a
 * private Java method with an empty body.
 */
package com.garvolio.jni;

public class DmHttpDown extends INativeClass {
	
	private void downloaderResponse(final int offset, final String tip) {
	
	}
	private static native void loadClass();
	public native DmHttpDown create(String url, String savePath,NativeCallback pCallback, int userData);
	public native void resume() ;
	public native void suspend();

	static {
		loadClass();
	};

}
