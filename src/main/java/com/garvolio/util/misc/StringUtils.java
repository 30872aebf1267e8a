package com.garvolio.util.misc;

import android.util.Log;

import java.text.DecimalFormat;

public final class StringUtils {
	private StringUtils() {
	}

	/** null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** null, "" or only whitespace. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** The trimmed text as an int, or 0 when it is no number. */
	public static int toInt(String str) {
		try {
			// null lands in the catch too and gives 0, as does a number beyond the int range.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 512 gives "512B", 1536 gives "1.50K", 3145728 gives "3.00M". */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024)
			return size + "B";
		if (size < 1024 * 1024)
			return df.format(size / 1024.0) + "K";
		// 1024 * 1024 * 1024 is 1073741824, still within int.
		if (size < 1024 * 1024 * 1024)
			return df.format(size / (1024.0 * 1024.0)) + "M";
		return df.format(size / (1024.0 * 1024.0 * 1024.0)) + "G";
	}

	/**
	 * Appends item to the separator-joined list unless it is already one of its items:
	 * ("amr", "mp3:wma", ":") gives "mp3:wma:amr".
	 */
	public static String appendItem(String item, String list, String separator) {
		// An empty list gives item alone, even when item is null.
		if (isEmpty(list))
			return item;
		// The separator is quoted, so "." or "|" split literally; case is ignored, so "MP3" is
		// found in "mp3:wma".
		for (String s : list.split(java.util.regex.Pattern.quote(separator))) {
			if (s.equalsIgnoreCase(item))
				return list;
		}
		return list + separator + item;
	}

	public static void logMessage(String message) {
		Log.d("StringUtils", String.valueOf(message));
	}
}
