/*
 * Body callback that writes the error, body bytes, length and cache key into the DmLongconnHttp.
 */
package com.garvolio.jni;

final class LongconnBodySetter implements BodyCallback {

	final DmLongconnHttp longconn;
	
	LongconnBodySetter(DmLongconnHttp longconn) {
		this.longconn = longconn;
	}
	
	@Override
	public final void onResult(int error, byte[] body, int length, String cacheKey) {
		try {
			this.longconn.errorCode = error;
			this.longconn.body = body;
			this.longconn.bodyLen = length;
			this.longconn.cacheKey = cacheKey;
		} catch (Throwable tr) {
			tr.printStackTrace();
		} finally {
			// Runs in finally, after the fields are written, so the waiting thread wakes to the
			// new values.
			this.longconn.unLock();
		}		
	}
}
