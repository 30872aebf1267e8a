/*
 * Receives a result code, body bytes, their length and a cache key.
 */
package com.garvolio.jni;

public interface BodyCallback {
	void onResult(int what, byte[] body, int length, String cacheKey);
}
