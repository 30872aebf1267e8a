package com.garvolio.media.lyric.text.core.parser;

/**
 * A timed lyric: lines[i] is shown from times[i] (ms) on; times ascend.
 */
public final class Lyric {
	public String[] lines;
	public long[] times;

	public Lyric(String[] lines, long[] times) {
		this.lines = lines;
		this.times = times;
	}

	/**
	 * The index of the line shown at ms: the last line whose time is at most ms, or 0 before the
	 * first line.
	 */
	public int findLineIndex(long ms) {
		// No times gives 0, even when lines has entries.
		if (times == null || times.length == 0)
			return 0;
		int lo = 0, hi = times.length - 1, found = 0;
		while (lo <= hi) {
			// The unsigned shift keeps the midpoint right even if lo + hi overflows int.
			int mid = (lo + hi) >>> 1;
			if (times[mid] <= ms) {
				// When several lines share a time, the last of them wins.
				found = mid;
				lo = mid + 1;
			} else {
				hi = mid - 1;
			}
		}
		return found;
	}
}
