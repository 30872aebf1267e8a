package com.garvolio.media.lyric.text.core.parser;

import android.graphics.Paint;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LRC lyrics: lines "[mm:ss.xx]text", a line may carry several time tags; "[offset:ms]" shifts all
 * times, other tags ([ti:], [ar:] ...) are skipped.
 */
public final class LyricParser {
	/**
	 * Minutes, seconds and an optional fraction after '.' or ':'; the fraction's digits are read
	 * as milliseconds below.
	 */
	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
	private static final Pattern OFFSET_TAG = Pattern.compile("\\[offset:\\s*([+-]?\\d+)\\s*\\]",
			Pattern.CASE_INSENSITIVE);

	private LyricParser() {
	}

	/**
	 * The text of LRC data: UTF-8 (a BOM is dropped), or GBK when it is not valid UTF-8.
	 */
	public static String decode(byte[] data) {
		if (data == null)
			return null;
		int start = 0;
		if (data.length >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb
				&& (data[2] & 0xff) == 0xbf)
			start = 3;
		try {
			return Charset.forName("UTF-8").newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(data, start, data.length - start)).toString();
		} catch (CharacterCodingException e) {
			// The whole array goes to GBK, a leading BOM included.
			return new String(data, Charset.forName("GBK"));
		}
	}

	/**
	 * Parses LRC data into lines sorted by time.
	 *
	 * @param enc      charset of data; empty to detect it as decode() does
	 * @param textSize text size the lines are drawn with
	 * @param width    width the lines are drawn in; a line wider than this (both positive) is split
	 *                 into parts that fit, their times spread over the line's time span
	 * @return null when data is null or holds no timed line
	 */
	public static Lyric parse(byte[] data, String enc, float textSize, int width) {
		if (data == null)
			return null;
		String text;
		if (enc == null || enc.length() == 0) {
			text = decode(data);
		} else {
			try {
				text = new String(data, enc);
			} catch (java.io.UnsupportedEncodingException e) {
				// An unknown charset name falls back to detection.
				text = decode(data);
			}
		}
		if (text == null)
			return null;

		long offset = 0;
		Matcher om = OFFSET_TAG.matcher(text);
		// Only the first offset tag counts; a positive offset shows lines earlier.
		if (om.find()) {
			try {
				offset = Long.parseLong(om.group(1));
			} catch (NumberFormatException e) {
				offset = 0;
			}
		}

		List<long[]> keys = new ArrayList<long[]>();
		final List<String> texts = new ArrayList<String>();
		for (String line : text.split("\r\n|\r|\n")) {
			Matcher m = TIME_TAG.matcher(line);
			List<Long> lineTimes = new ArrayList<Long>();
			int end = 0;
			// Only tags at the start of the line, back to back, are times; a tag after text ends
			// the run and stays in the text.
			while (m.find() && m.start() == end) {
				// "[01:02.5]" gives 60000 + 2000 + 500 = 62500.
				long ms = Long.parseLong(m.group(1)) * 60000L + Long.parseLong(m.group(2)) * 1000L;
				String frac = m.group(3);
				if (frac != null && frac.length() > 0) {
					// ".5" is 500 ms, ".50" 500 ms, ".500" 500 ms
					String f = (frac + "00").substring(0, 3);
					// More than three digits are cut: ".5678" adds 567.
					ms += Long.parseLong(f);
				}
				// Clamped at 0 so an offset never makes a time negative.
				lineTimes.add(Math.max(0, ms - offset));
				end = m.end();
			}
			if (lineTimes.isEmpty())
				continue;
			String lyricText = line.substring(end).trim();
			for (Long t : lineTimes) {
				// One entry per time tag; key[1] indexes texts, so the sort carries the text
				// along.
				keys.add(new long[] { t, texts.size() });
				texts.add(lyricText);
			}
		}
		if (keys.isEmpty())
			return null;
		// stable sort keeps file order for equal times
		Collections.sort(keys, new Comparator<long[]>() {
			@Override
			public int compare(long[] a, long[] b) {
				return a[0] < b[0] ? -1 : (a[0] == b[0] ? 0 : 1);
			}
		});

		Paint paint = null;
		// Wrapping needs both a text size and a width; otherwise each line stays whole.
		if (textSize > 0 && width > 0) {
			paint = new Paint();
			paint.setTextSize(textSize);
		}
		List<String> lines = new ArrayList<String>();
		List<Long> times = new ArrayList<Long>();
		for (int i = 0; i < keys.size(); i++) {
			long time = keys.get(i)[0];
			String line = texts.get((int) keys.get(i)[1]);
			List<String> parts = paint == null ? Collections.singletonList(line) : wrap(line, paint, width);
			// The last line has no successor, so all its parts share its time.
			long next = i + 1 < keys.size() ? keys.get(i + 1)[0] : time;
			// A line at 10000 with the next at 13000, in 3 parts, gives 10000, 11000 and 12000;
			// integer division drops any remainder.
			long step = parts.size() > 1 ? (next - time) / parts.size() : 0;
			for (int p = 0; p < parts.size(); p++) {
				lines.add(parts.get(p));
				times.add(time + p * step);
			}
		}
		String[] lineArray = lines.toArray(new String[lines.size()]);
		long[] timeArray = new long[times.size()];
		for (int i = 0; i < timeArray.length; i++)
			timeArray[i] = times.get(i);
		return new Lyric(lineArray, timeArray);
	}

	/** Splits text into parts no wider than width, at least one character each. */
	private static List<String> wrap(String text, Paint paint, int width) {
		List<String> parts = new ArrayList<String>();
		String rest = text;
		while (rest.length() > 0 && paint.measureText(rest) > width) {
			int n = paint.breakText(rest, true, width, null);
			// At least one character per pass, so the loop always advances.
			if (n <= 0)
				n = 1;
			// prefer breaking after a space when the part has one
			int space = rest.lastIndexOf(' ', n);
			// A space at index 0 is ignored; a space at n itself also counts, and trim drops it.
			if (space > 0 && n < rest.length())
				n = space + 1;
			parts.add(rest.substring(0, n).trim());
			rest = rest.substring(n).trim();
		}
		// An empty line still yields one empty part, so every key keeps a line.
		if (rest.length() > 0 || parts.isEmpty())
			parts.add(rest);
		return parts;
	}
}
