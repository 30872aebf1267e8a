package com.garvolio.util;

import android.util.Base64;

/**
 * Turns an id into a url-safe ascii path segment (unpadded url-safe Base64 of its UTF-8 bytes).
 */
public final class IdEncoder {
	private IdEncoder() {
	}

	/** null or "" give "". */
	public static String encode(String id) {
		if (id == null || id.length() == 0)
			return "";
		try {
			// No padding and no line breaks, so there is no '=' in the result: "ab" gives "YWI".
			return Base64.encodeToString(id.getBytes("UTF-8"),
					Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}
}
