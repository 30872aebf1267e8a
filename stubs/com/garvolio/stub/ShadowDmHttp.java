/*
 * Stands in for libjnidmsdk's plain HTTP (jni.DmHttp natives): getCreate/postCreate answer in
 * process from MusicService.fetch (service info, lyrics, images at the pseudo host) and complete
 * through INativeClass.LoadCallback inside the call, before the caller's lock(). A URL the
 * stand-in does not serve fails with 404; nothing is sent anywhere.
 */
package com.garvolio.stub;

import com.garvolio.jni.DmHttp;
import com.garvolio.jni.INativeClass;
import com.garvolio.jni.NativeCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DmHttp.class)
public class ShadowDmHttp {
	@RealObject
	private DmHttp real;

	private byte[] result;

	@Implementation
	protected static DmHttp getCreate(String anUrl, String aCacheKey, int anAccess, NativeCallback pCallback,
			int userData) {
		return answer(anUrl, pCallback, userData);
	}

	@Implementation
	protected static DmHttp postCreate(String anUrl, String aCacheKey, int anAccess, byte[] pPostData,
			int aPostDataLen, int aMaxAge, boolean aSendLogin, NativeCallback pCallback, int userData) {
		return answer(anUrl, pCallback, userData);
	}

	private static DmHttp answer(String url, NativeCallback callback, int userData) {
		DmHttp http = new DmHttp();
		Peers.setHandle(http, Peers.newHandle());
		byte[] body = MusicService.fetch(url);
		ShadowDmHttp shadow = org.robolectric.shadow.api.Shadow.extract(http);
		shadow.result = body;
		Peers.call(INativeClass.class, null, "LoadCallback",
				new Class<?>[] { Object.class, int.class, Object.class, int.class, String.class },
				http, body != null ? 0 : 404, callback, userData, "");
		return http;
	}

	@Implementation
	protected byte[] result() {
		return result;
	}
}
