/*
 * Identifies a cached image by its url plus a few modifiers. resolvePath turns the url into a
 * local path or a sized remote url from DataManager.buildImageUrl; computeHash builds the string
 * that equals and hashCode compare; reset clears both cached strings and moves state from 2 to 4,
 * so the next hash of a non-local url differs.
 */
package com.garvolio.util.dmimage.loader;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.DataManager;
import com.garvolio.util.misc.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CacheKey {
	public int width;
	public int height;
	private String hash;
	private String resolvedPath;
	private int variant = -1;
	private int defaultResId = -1;
	public int resourceId = -1;
	private boolean computed = false;
	public String url;
	private int state;

	private CacheKey(String url) {
		this.url =url;
		state = 2;
		variant = -1;
	}

	public CacheKey(String url, byte marker) {
		this(url);
	}

	public final String toString() {
		return !StringUtils.isEmpty(resolvePath()) ? resolvePath() : computeHash();
	}

	private String computeHash() {
		if ((!computed) || (StringUtils.isEmpty(hash))) {
			computed = true;

			// Resource ids and empty urls return without storing hash, so these cases are
			// recomputed on every call.
			if (resourceId != -1) {
				return String.valueOf(resourceId);
			}
			if (StringUtils.isEmpty(url)) {
				return (defaultResId == -1) ? "" : new StringBuilder().append(
						"default_").append(defaultResId).toString();
			}

			String path = url;
			if (url.startsWith("localfile:")) {
				// Ten is the length of the localfile: prefix.
				path =url.substring(10);
			}

			if (path.startsWith(GarvolioApp.baseDir)) {
				hash =path.concat(String.valueOf(variant == -1 ? -1 : 1));
			}
			if (StringUtils.isEmpty(hash)) {
				// MD5 of path + state + variant, falling back to hashCode
				String key = path.concat(String.valueOf(state).concat(
						String.valueOf(variant == -1 ? -1 : 1)));
				// Example: path a/b.png at state 2 with variant -1 hashes the key a/b.png2-1; any
				// variant other than -1 contributes 1.
				try {
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(key.getBytes());
					byte[] digestBytes = digest.digest();
					hash =toHex(digestBytes);
				} catch (NoSuchAlgorithmException unused) {
					hash =String.valueOf(key.hashCode());
				}
			}
		}
		return hash;
	}

	private static String toHex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			// Masking with 0xFF keeps negative bytes positive, and the padding below gives each
			// byte two digits, so an MD5 digest yields 32 hex characters.
			String s = Integer.toHexString(data[i] & 0xFF);
			if (s.length() == 1) {
				hex.append('0');
			}

			hex.append(s);
		}
		return hex.toString();
	}

	public final String resolvePath() {
		String path = this.url;
		if (StringUtils.isEmpty(this.url)) {
			return "";
		}
		if (this.url.startsWith("localfile:")) {
			path = this.url.substring(10);
		}
		if (path.startsWith(GarvolioApp.baseDir)) {
			resolvedPath = path;
		}
		// The built url is kept until reset(), so width and height changed after the first call
		// have no effect until then.
		if (StringUtils.isEmpty(resolvedPath)) {
			GarvolioApp.storage.getDataManager();
			resolvedPath = DataManager.buildImageUrl(path, width, height);
		}

		return resolvedPath;
	}

	public final void reset() {
		hash = null;
		resolvedPath = null;
		state = 4;
	}

	/**
	 * The cast throws for objects that are not CacheKey. hashCode uses the same key, so equal keys
	 * find each other in a hash-based cache.
	 */
	public final boolean equals(Object obj) {
		if (obj == null)
			return false;

		if (computeHash().equals(((CacheKey) obj).computeHash()))
			return true;

		return super.equals(obj);
	}

	public final int hashCode() {
		return computeHash().hashCode();
	}
}
