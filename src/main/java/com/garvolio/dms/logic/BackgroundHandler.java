/*
 * Runs player chores on the looper passed in, chosen by message.what: releasing the wake lock,
 * refreshing the last action time, starting a pre-stream for a track, handing a track to the
 * controller's stream listener, updating the notification, and dropping foreground state when
 * nothing is playing. A track that is not loaded yet is loaded first, and StreamingLoadListener or
 * the controller's streamListener carries on once the load finishes. A loaded track goes straight
 * on. Every case reads or writes fields of the shared PlayerController.
 */
package com.garvolio.dms.logic;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvolio.jni.DmMedia;
import com.garvolio.jni.DmTrack;

public final class BackgroundHandler extends Handler {
    final PlayerController player;

    public BackgroundHandler(PlayerController controller, Looper looper) {
        super(looper);
        this.player = controller;
    }

    @Override
    public final void handleMessage(Message message) {
        boolean needsLoad = false;
        DmTrack dmTrack;
        switch (message.what) {
            case 0:
                this.player.wakeLock.release();
                break;
            case 1:
                // lastActionTime moves only when the gap from now is more than two seconds in
                // either direction. For example, a gap of 1500 ms keeps the old value, while 2500
                // ms replaces it.
                if (Math.abs(System.currentTimeMillis() - this.player.lastActionTime) > 2000) {
                    this.player.lastActionTime = System.currentTimeMillis();
                }
                break;
            case 2:
                System.currentTimeMillis();
                dmTrack = (DmTrack) message.obj;
                if (dmTrack != null) {
                    if (dmTrack.isLoaded()) {
                        try {
                            // Pre-streaming starts only for a remote track that can stream and has
                            // streaming media. Anything thrown here is printed and dropped, so the
                            // handler keeps running.
                            if (dmTrack != null && !dmTrack.isLocal() && dmTrack.isCanStreaming()) {
                                DmMedia streamingMedia = dmTrack.streamingMedia();
                                if (streamingMedia != null) {
                                    this.player.startPreStream(streamingMedia);
                                }
                            }
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    } else {
                        dmTrack.Load(new StreamingLoadListener(this), 0);
                    }
                }
                break;
            case 3:
                System.currentTimeMillis();
                DmTrack track = (DmTrack) message.obj;
                if (!(track == null || track.isLoaded())) {
                    needsLoad = true;
                }
                // A null track also takes the direct path. message.arg1 passes through unchanged
                // either way, so the listener sees the same value whether it runs after a load or
                // at once with code 0.
                if (needsLoad) {
                    track.Load(this.player.streamListener, message.arg1);
                } else {
                    this.player.streamListener.onComplete(0, track, message.arg1);
                }
                break;
            case 4:
                Notification notification = (Notification) message.obj;
                if (notification != null) {
                    this.player.updateNotification(notification);
                }
                break;
            case 5:
                if (!PlayerController.isPlaying()) {
                    this.player.releaseForeground();
                    break;
                }
                break;
            default:
                break;
        }
    }
}
