package com.garvolio.util.dmimage.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * GIF decoding through BitmapFactory, which gives the first frame only; an animated GIF is shown
 * as a still image, so there is at most one frame.
 */
public class GifDecoder {
	public int width;
	public int height;
	private final byte[] data;
	private final GifListener listener;
	private GifFrame frame;

	public GifDecoder(byte[] data, GifListener listener) {
		this.data = data;
		this.listener = listener;
	}

	/**
	 * Decodes the first frame, then reports frame 1 and the end (-1) to the listener; data that
	 * cannot be decoded reports (false, -1) only.
	 */
	public void decode() {
		Bitmap bitmap = null;
		// Null or empty data skips BitmapFactory and reports failure.
		if (data != null && data.length > 0)
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			if (listener != null)
				listener.onParsed(false, -1);
			return;
		}
		frame = new GifFrame(bitmap);
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		if (listener != null) {
			// Both calls come after width and height are set, so a listener can read them.
			listener.onParsed(true, 1);
			listener.onParsed(true, -1);
		}
	}

	/**
	 * Stays 0 until a decode() succeeds.
	 */
	public int getFrameCount() {
		return frame == null ? 0 : 1;
	}

	/** The frame at n, or null; only frame 0 exists. */
	public GifFrame getFrame(int n) {
		// Any index but 0 gives null, so callers must handle null.
		return n == 0 ? frame : null;
	}

	/** The current frame's image, or null before decode(). */
	public Bitmap getFrame() {
		return frame == null ? null : frame.image;
	}
}
