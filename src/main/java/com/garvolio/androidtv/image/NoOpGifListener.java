/*
 * Ignores GifDecoder parse callbacks, since decodeBitmap needs only frame 0.
 */
package com.garvolio.androidtv.image;

import com.garvolio.util.dmimage.gif.GifListener;

final class NoOpGifListener implements GifListener {
    @Override
    public final void onParsed(boolean isAnimation, int frameNum) {
    }
}
