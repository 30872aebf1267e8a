/*
 * Each pass stores the next frame's image in view.currentFrame and asks the view's handler to
 * redraw it. The index wraps modulo the frame count.
 */
package com.garvolio.util.dmimage.gif;

/**
 * Steps GifView through the decoder's frames while it is playing, 100 ms per frame.
 */
final class FrameThread extends Thread {
	final GifView view;

	FrameThread(GifView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.decoder == null)
			return;
		int index = 0;
		// Stops once playing clears or finished is set.
		while (view.playing && !view.finished) {
			int count = view.decoder.getFrameCount();
			if (count <= 0)
				return;
			GifFrame frame = view.decoder.getFrame(index % count);
			if (frame != null) {
				view.currentFrame = frame.image;
				view.handler.sendMessage(view.handler.obtainMessage());
			}
			index++;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt ends the thread at once.
				return;
			}
		}
	}
}
