/*
 * Orders files by name with a Collator for the Chinese locale, so names follow that locale's
 * collation rules rather than raw char codes.
 */
package com.garvolio.util.misc;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class FileNameComparator implements Comparator {
	@Override
	public final int compare(Object object1, Object object2) {
		int result = 0;
		File file1 = (File) object1;
		File file2 = (File) object2;
		// If either file is null, the pair compares as equal (0).
		if ((file1 != null) && (file2 != null)) {
			Locale locale = Locale.CHINESE;
			Collator collator = Collator.getInstance(locale);
			String name1 = file1.getName();
			String name2 = file2.getName();
			result = collator.compare(name1, name2);
		}
		return result;
	}
}
