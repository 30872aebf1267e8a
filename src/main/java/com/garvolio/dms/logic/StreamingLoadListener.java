/*
 * Finishes the pre-stream step after BackgroundHandler loads a track. On error code 0 it applies
 * the same remote and streamable check and starts pre-streaming the track's streaming media
 * through the handler's controller. Non-zero codes are ignored, and any throwable is printed.
 */
package com.garvolio.dms.logic;

import com.garvolio.jni.DmMedia;
import com.garvolio.jni.DmTrack;
import com.garvolio.jni.NativeCallback;

class StreamingLoadListener implements NativeCallback {
	final BackgroundHandler handler;

	StreamingLoadListener(BackgroundHandler backgroundHandler) {
		this.handler = backgroundHandler;
	}

	@Override
	public final void onComplete(int errorCode, Object object, int flags) {
		if (errorCode == 0) {
			try {
				DmTrack dmTrack = (DmTrack) object;
				if (dmTrack != null && !dmTrack.isLocal() && dmTrack.isCanStreaming()) {
					DmMedia streamingMedia = dmTrack.streamingMedia();
					if (streamingMedia != null) {
						this.handler.player.startPreStream(streamingMedia);
					}
				}
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
	}
}
