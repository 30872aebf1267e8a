/*
 * Returns the MD5 digest of a byte array as 32 lowercase hex characters, or null if the digest
 * step throws.
 */
package com.garvolio.util.misc;

import java.security.MessageDigest;

public final class Md5 {
	public static String md5Hex(byte[] bytes) {
		String str = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(bytes);
			byte[] hash = messageDigest.digest();
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < hash.length; i++) {
				int j = 0xFF & hash[i];
				String hex = Integer.toHexString(j);
				// Pads single-digit values so 0x0a gives "0a", not "a", keeping two characters per
				// byte.
				if (hex.length() == 1)
					builder.append('0');
				builder.append(hex);
			}
			str = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
}
