package com.garvolio.util.dmimage.gif;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the GifView on the thread that created it.
 */
final class FrameHandler extends Handler {
	final GifView view;

	FrameHandler(GifView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Runs on the thread whose looper the handler was made on, so FrameThread asks for redraws
		// without touching the view.
		view.invalidate();
	}
}
