package com.garvolio.util.misc;

public final class IntBytes {
	/**
	 * Big-endian: 0x01020304 becomes {1, 2, 3, 4}.
	 */
	public static byte[] toBytes(int value) {
		byte[] bytes = new byte[4];
		bytes[0] = ((byte) ((value & 0xFF000000) >> 24));
		bytes[1] = ((byte) ((value & 0xFF0000) >> 16));
		bytes[2] = ((byte) ((value & 0xFF00) >> 8));
		bytes[3] = ((byte) (value & 0xFF));
		return bytes;
	}

	/**
	 * Reads 1 to 4 bytes big-endian; any other length returns 0.
	 */
	public static int toInt(byte... bytes) {
		int i = 0;
		int j;
		int k;
		int m;
		if (bytes.length == 4)
			for (j = 0; j < bytes.length; j++) {
				// The byte is sign-extended before shifting, so the mask below keeps only this
				// byte's 8 bits; {0xFF, 0x00} gives 0xFF00, not a negative number.
				k = bytes[j] << (3 - j) * 8;
				switch (j) {
				case 0:
					k &= -16777216;
					break;
				case 1:
					k &= 16711680;
					break;
				case 2:
					k &= 65280;
					break;
				case 3:
					k &= 255;
				}
				m = i | k;
				i = m;
			}
		else if (bytes.length == 3)
			for (j = 0; j < bytes.length; j++) {
				k = bytes[j] << (2 - j) * 8;
				switch (j) {
				case 0:
					k &= 16711680;
					break;
				case 1:
					k &= 65280;
					break;
				case 2:
					k &= 255;
				}
				m = i | k;
				i = m;
			}
		else if (bytes.length == 2)
			for (j = 0; j < bytes.length; j++) {
				k = bytes[j] << (1 - j) * 8;
				switch (j) {
				case 0:
					k &= 65280;
					break;
				case 1:
					k &= 255;
				}
				m = i | k;
				i = m;
			}
		else if (bytes.length == 1)
			for (j = 0; j < bytes.length; j++) {
				k = bytes[j];
				switch (j) {
				case 0:
					k &= 255;
				}
				m = i | k;
				i = m;
			}
		return i;
	}
}
