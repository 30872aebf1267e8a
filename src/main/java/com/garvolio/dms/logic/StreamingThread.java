/*
 * Background thread that keeps a media open for pre-streaming. Once the media opens, it starts a
 * ServiceInfoTask and then polls every 1.5 seconds while dlinfoStatus is 2. It leaves the loop
 * when requestStop has been called or the sleep throws, and closes the media at the end.
 */
package com.garvolio.dms.logic;

import com.garvolio.debug.DebugLog;
import com.garvolio.dms.logic.serviceinfo.ServiceInfoTask;
import com.garvolio.jni.DmMedia;

final class StreamingThread extends Thread {
    /**
     * Written by requestStop from another thread; volatile, so the loop sees the change.
     */
    volatile boolean stopRequested;
    final PlayerController player;
    private DmMedia media;

    public StreamingThread(PlayerController controller, DmMedia media, String str) {
        super(str);
        this.stopRequested = false;
        this.player = controller;
        this.media = media;
    }

    public final void requestStop() {
        this.stopRequested = true;
    }

    @Override
    public final void run() {
        // If the media is null or fails to open, run returns at once without closing it.
        if (media != null && media.open(null, 1, 0.2f)) {
            new ServiceInfoTask(false).execute();
            while (media != null && 2 == media.dlinfoStatus()) {
                try {
                    if (this.stopRequested) {
                        break;
                    }
                    // The stop flag is checked on both sides of the sleep, so a stop request waits
                    // at most one 1500 ms sleep.
                    Thread.sleep(1500);
                    if (this.stopRequested) {
                        break;
                    }
                } catch (Throwable th) {
                    break;
                }
            }
            if (media != null) {
                media.close();
            }
            new StringBuilder("stop ").append(getId());
            DebugLog.close();
        }
    }
}
