/*
 * Copies a long-connection response's code, body, length and cache key onto the DmLongconnHttp,
 * then unLocks it.
 */
package com.garvolio.jni;

final class LongconnBodyReceiver implements BodyCallback {
	
	final DmLongconnHttp longconn;
	LongconnBodyReceiver(DmLongconnHttp longconn) {
		this.longconn = longconn;
	}

	@Override
	public final void onResult(int error, byte[] body, int length, String cacheKey) {
		try {
			longconn.errorCode = error;
			longconn.body = body;
			longconn.bodyLen = length;
			longconn.cacheKey = cacheKey;
		} catch (Throwable tr) {
			tr.printStackTrace();
		} finally {
			// unLock comes last, after all four field writes, so the thread woken in lock() reads
			// the new values.
			longconn.unLock();
		}		
	}
}
