/*
 * Converts between an int and its big-endian bytes. toBytes always yields four bytes, most
 * significant first, and toInt rebuilds an int from one to four bytes.
 */
package com.garvolio.util.misc;

public final class IntBytes {
	/**
	 * For example, 0x01020304 gives {1, 2, 3, 4}.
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
	 * Any other length, including zero, returns 0.
	 */
	public static int toInt(byte... bytes) {
		int value = 0;
		int index;
		int part;
		if (bytes.length == 4)
			for (index = 0; index < bytes.length; index++) {
				// The masks undo sign extension when a byte widens: byte 0x80 shifted left by 8 is
				// 0xFFFF8000, and 0xFF00 keeps only 0x8000.
				part = bytes[index] << (3 - index) * 8;
				switch (index) {
				case 0:
					part &= 0xFF000000;
					break;
				case 1:
					part &= 0xFF0000;
					break;
				case 2:
					part &= 0xFF00;
					break;
				case 3:
					part &= 0xFF;
				}
				value |= part;
			}
		else if (bytes.length == 3)
			for (index = 0; index < bytes.length; index++) {
				part = bytes[index] << (2 - index) * 8;
				switch (index) {
				case 0:
					part &= 0xFF0000;
					break;
				case 1:
					part &= 0xFF00;
					break;
				case 2:
					part &= 0xFF;
				}
				value |= part;
			}
		else if (bytes.length == 2)
			for (index = 0; index < bytes.length; index++) {
				part = bytes[index] << (1 - index) * 8;
				switch (index) {
				case 0:
					part &= 0xFF00;
					break;
				case 1:
					part &= 0xFF;
				}
				value |= part;
			}
		else if (bytes.length == 1)
			for (index = 0; index < bytes.length; index++) {
				part = bytes[index];
				switch (index) {
				case 0:
					part &= 0xFF;
				}
				value |= part;
			}
		return value;
	}
}
