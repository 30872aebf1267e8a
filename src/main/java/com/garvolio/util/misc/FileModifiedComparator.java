/*
 * Comparator for File objects that puts the most recently modified file first.
 */
package com.garvolio.util.misc;

import java.io.File;
import java.util.Comparator;

public final class FileModifiedComparator implements Comparator {
	@Override
	public final int compare(Object object1, Object object2) {
		File file1 = (File) object1;
		File file2 = (File) object2;
		// The sign is inverted, so a later lastModified sorts earlier.
		long diff = file1.lastModified() - file2.lastModified();
		int result;
		if (diff < 0L)
			result = 1;
		else if (diff > 0L)
			result = -1;
		else
			result = 0;

		return result;
	}
}
