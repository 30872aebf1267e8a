package com.garvolio.util.dmimage.gif;

/**
 * Progress of GifDecoder.decode(): frameNum 1 once the first frame is ready, -1 when decoding has
 * ended; isAnimation false when the data could not be decoded.
 */
public interface GifListener {
	/**
	 * A successful decode calls this twice, a failed one once.
	 */
	void onParsed(boolean isAnimation, int frameNum);
}
