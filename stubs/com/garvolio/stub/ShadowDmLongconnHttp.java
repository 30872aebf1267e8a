/*
 * Stands in for libjnidmsdk's long connection to the music service (jni.DmLongconnHttp
 * natives): get/post hand the request type id and query (or JSON body) to MusicService and
 * deliver its JSON through DmLongconnHttp.LongconnResponse inside the call, before the caller's
 * lock(). No cache (getCacheRequest keeps its default null).
 */
package com.garvolio.stub;

import com.garvolio.jni.DmLongconnHttp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.charset.StandardCharsets;

@Implements(DmLongconnHttp.class)
public class ShadowDmLongconnHttp {
	@RealObject
	private DmLongconnHttp real;

	@Implementation
	protected int get(int bodyType, String aPathName, int nBodyMaxLen, int cacheable) {
		return respond(bodyType, aPathName, null);
	}

	@Implementation
	protected int post(int bodyType, String aPathName, byte[] pPostData, int aPostDataLen, boolean aSendLogin,
			int nBodyMaxLen, int cacheable) {
		return respond(bodyType, aPathName, pPostData);
	}

	private int respond(int type, String query, byte[] post) {
		int requestId = Peers.newHandle();
		if (Peers.handleOf(real) == 0) {
			Peers.setHandle(real, requestId);
		}
		byte[] body = MusicService.request(type, query, post).toString().getBytes(StandardCharsets.UTF_8);
		Peers.call(DmLongconnHttp.class, real, "LongconnResponse",
				new Class<?>[] { int.class, byte[].class, int.class, String.class }, 0, body, body.length, "");
		return requestId;
	}
}
