package com.garvolio.util.dmimage.gif;

import android.graphics.Bitmap;

/**
 * One decoded GIF frame.
 */
public final class GifFrame {
	public Bitmap image;

	public GifFrame(Bitmap image) {
		// Keeps the given bitmap as it is, without a copy.
		this.image = image;
	}
}
