/*
 * Takes a PlayRequest once its media is ready and decides how to play it. On success, or when the
 * current track still validates, it posts one of two delayed play messages: a local streamable
 * file goes with arg1 1 and its url, and other media go with arg1 2. The same media at the same
 * queue position while paused simply resumes. Failure pauses and broadcasts state 2.
 */
package com.garvolio.dms.logic;

import android.os.Message;

import com.garvolio.app.BuildConfig;
import com.garvolio.jni.DmMedia;
import com.garvolio.jni.NativeCallback;
import com.garvolio.util.misc.FileUtils;
import com.garvolio.util.misc.StringUtils;

class TrackReadyListener implements NativeCallback {
    final PlayerController player;

    TrackReadyListener(PlayerController player) {
        this.player = player;
    }

    @Override
    public final void onComplete(int errorCode, Object object, int position) {
        try {
            // Nothing happens without a request or a current track.
            if (object == null || this.player.currentTrack == null) {
                return;
            }

            PlayRequest playRequest = (PlayRequest) object;
            if (errorCode == 0 || this.player.currentTrack.isValidateTrack()) {
                String url = "";
                DmMedia dmMedia = playRequest.media;
                // url is set only for a streamable track whose media is local and which has a
                // local file. Otherwise it stays empty and the second branch is used.
                if (playRequest.track.isCanStreaming() && dmMedia != null && dmMedia.islocal() && playRequest.track.hasLocalFile()) {
                    playRequest.media = dmMedia;
                    url = dmMedia.url();
                }

                this.player.scheduleStopForeground();
                Message obtainMessage;
                if (!StringUtils.isEmpty(url)) {
                    if (this.player.currentMedia == null || !this.player.currentMedia.equals(dmMedia) ||
                            this.player.getCurrentList().currPos() != position ||
                            !PlayerController.player._isPaused()) {
                        // Any queued message 2 is removed before posting, so only the latest
                        // request runs after the 200 ms delay.
                        if (this.player.playHandler.hasMessages(2)) {
                            this.player.playHandler.removeMessages(2);
                        }
                        obtainMessage = this.player.playHandler.obtainMessage(2, playRequest);
                        obtainMessage.arg1 = 1;
                        // The previous media is closed and the download and buffer rates are set
                        // to 100 before this media becomes current.
                        if (this.player.currentMedia != null) {
                            this.player.currentMedia.close();
                        }
                        PlayerController.player.setCurrentPlayDownRate(100);
                        PlayerController.player.setCurrentBufferStatus(100);
                        this.player.currentMedia = dmMedia;
                        this.player.playHandler.sendMessageDelayed(obtainMessage, 200);
                    } else {
                        PlayerController.player.start();
                    }
                } else if (dmMedia != null) {
                    if (FileUtils.isStorageAvailable() || BuildConfig.debugEnabled) {
                        if (this.player.currentMedia == null || !this.player.currentMedia.equals(dmMedia) ||
                                this.player.getCurrentList().currPos() != position ||
                                !PlayerController.player._isPaused()) {
                            if (this.player.playHandler.hasMessages(2)) {
                                this.player.playHandler.removeMessages(2);
                            }
                            obtainMessage = this.player.playHandler.obtainMessage(2, playRequest);
                            // Unlike the local path, the old media is not closed, and currentMedia
                            // is replaced after posting.
                            obtainMessage.arg1 = 2;
                            this.player.playHandler.sendMessageDelayed(obtainMessage, 200);
                            this.player.currentMedia = dmMedia;
                        } else {
                            PlayerController.player.start();
                        }
                    } else {
                        // Without storage and outside debug, playback is paused.
                        this.player.pause(true);
                    }
                }
                this.player.scheduleStopForeground();
                this.player.broadcastState(1);
            } else {
                this.player.pause(true);
                this.player.broadcastState(2);
                this.player.scheduleStopForeground();
            }
        } catch (Throwable th) {
            // Any throwable, such as a failed cast of object, is printed and swallowed.
            th.printStackTrace();
        }
    }
}
