package com.garvolio.util.misc;

import java.io.File;
import java.util.Comparator;

/**
 * Newest first: a later lastModified sorts before an earlier one.
 */
public final class FileModifiedComparator implements Comparator {
	@Override
	public final int compare(Object object1, Object object2) {
		File file1 = (File) object1;
		File file2 = (File) object2;
		long l = file1.lastModified() - file2.lastModified();
		int i;
		if (l < 0L)
			i = 1;
		else if (l > 0L)
			i = -1;
		else
			i = 0;

		return i;
	}
}
