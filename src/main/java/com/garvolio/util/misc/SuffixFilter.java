/*
 * Filename filter that accepts every name when the suffix is "*" and otherwise only names ending
 * in the suffix, case-sensitively.
 */
package com.garvolio.util.misc;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilter implements FilenameFilter {
	private String suffix;

	SuffixFilter(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public final boolean accept(File dir, String name) {
		// A null directory rejects every name.
		if (dir == null)
			return false;
		if ("*".equals(this.suffix))
			return true;
		return name.endsWith(this.suffix);
	}
}
