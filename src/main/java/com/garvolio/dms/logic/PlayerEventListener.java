package com.garvolio.dms.logic;

import com.garvolio.app.BuildConfig;
import com.garvolio.async.EventDispatcher;
import com.garvolio.debug.DebugLog;
import com.garvolio.debug.EventReporter;
import com.garvolio.debug.PlayRecord;
import com.garvolio.dms.player.IAudioPlayer;
import com.garvolio.util.misc.FileUtils;
import com.garvolio.util.misc.StringUtils;

public final class PlayerEventListener extends IAudioPlayer.IPlayerEventListener {
    final PlayerController player;

    public PlayerEventListener(PlayerController controller) {
        this.player = controller;
    }

    // True when the event comes from a player that is no longer the current one
    private static boolean isStalePlayer(IAudioPlayer iAudioPlayer) {
        // Compares by identity. Events from a player that has since been replaced are ignored.
        return PlayerController.player != iAudioPlayer;
    }

    @Override
    public final void onPrepared(IAudioPlayer iAudioPlayer) {
        new StringBuilder("onPrepared:").append(this.player.playRequested);
        DebugLog.enter();
        if (!isStalePlayer(iAudioPlayer)) {
            // Starts playback only if play was requested. Otherwise the prepared player stays
            // idle.
            if (this.player.playRequested) {
                if (this.player.playerMonitor != null) {
                    this.player.playerMonitor.setCurrentPosition(0);
                    this.player.wakePlayer();
                }
                iAudioPlayer.start();
                this.player.broadcastState(3);
            }
            // Pre-streams the next track unless the native decoder is playing a track with no
            // local file.
            if (!PlayerController.player.getM_native_decoder() || PlayerController.player.getM_native_decoder() &&
                    this.player.getCurrentTrack() != null && this.player.getCurrentTrack().hasLocalFile()) {
                OnPreStreamNext();
            }
        }
    }

    @Override
    public final void onSeekComplete(IAudioPlayer iAudioPlayer) {
        new StringBuilder("onSeekComplete:").append(this.player.playRequested);
        DebugLog.enter();
        // After a seek, restarts only non-native players. The native decoder is left alone.
        if (!isStalePlayer(iAudioPlayer) && this.player.playRequested && iAudioPlayer != null && !iAudioPlayer.getM_native_decoder()) {
            iAudioPlayer.start();
        }
    }

    @Override
    public final void onCompletion(IAudioPlayer iAudioPlayer, int i, int i2) {
        new StringBuilder("next song start...autoCompletion:").append(i).append(" player:").append(
                iAudioPlayer);
        DebugLog.exit();
        // Only auto completion (i is 0) from the current player moves on.
        if (i != 0 || isStalePlayer(iAudioPlayer)) {
            return;
        }

        if (i2 == 0) {
            this.player.cancelPendingNext();
        } else if (this.player.playerListener != null) {
            if (this.player.playInfo != null) {
                this.player.playInfo.fillLocalTrack(this.player.currentTrack);
            }
            this.player.playerListener.onInfo(PlayerController.player, 1027, 0);
            this.player.playInfo = null;
        }

        if (this.player.playRequested) {
            if (FileUtils.isStorageAvailable() || BuildConfig.debugEnabled) {
                this.player.initialized = true;
                // The wake lock is held for 30 s so the device stays awake while the next track is
                // set up.
                this.player.wakeLock.acquire(30000);
                // A zero or negative duration counts as a skip. After 10 of them in a row,
                // playback pauses to avoid looping through unplayable tracks.
                if (PlayerController.getDuration() <= 0) {
                    this.player.skipCount = this.player.skipCount + 1;
                } else {
                    this.player.cancelPendingNext();
                }
                if (this.player.skipCount >= 10) {
                    this.player.pause(false);
                    this.player.cancelPendingNext();
                } else {
                    this.player.handleCompletion();
                    DebugLog.exit();
                }
                this.player.broadcastState(4);
            }
        }
    }

    @Override
    public final boolean onError(IAudioPlayer iAudioPlayer, int i, int i2, int i3) {
        new StringBuilder("e:").append(i).append(" ").append(i2).append(" arg2:").append(i3).append(" m:")
                .append(this.player.currentMedia == null ? "null" : this.player.currentMedia.getSDKObjCode() + " " + iAudioPlayer.getM_native_decoder());
        DebugLog.exit();
        if (isStalePlayer(iAudioPlayer)) {
            DebugLog.exit();
            return false;
        } else if (FileUtils.isStorageAvailable() || BuildConfig.debugEnabled) {
            if (iAudioPlayer.getM_native_decoder()) {
                // For the native decoder, a negative code with a single-track queue stops
                // playback, since there is no other track to move to.
                if (i2 < 0) {
                    if (this.player.getCurrentList().trackCount() == 1) {
                        this.player.stopPlayer();
                        return false;
                    }
                } else if (i2 > 0) {
                    // Positive codes are shown through the main handler when they map to a
                    // message. Code 18 always stops playback.
                    String errorMessage = FileUtils.getErrorMessage(i2);
                    if (!StringUtils.isEmpty(errorMessage)) {
                        this.player.mainHandler.obtainMessage(1, errorMessage).sendToTarget();
                        if (this.player.getCurrentList().trackCount() == 1) {
                            this.player.stopPlayer();
                            return false;
                        }
                    }
                    if (i2 == 18) {
                        this.player.stopPlayer();
                        return false;
                    }
                }
                // This blocks the calling thread for 1 s before each retry.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // status counts retries. The sixth failure resets it to 0 and stops playback, and
                // returning true means keep trying.
                this.player.status = this.player.status + 1;
                if (this.player.status > 5) {
                    this.player.status = 0;
                    this.player.stopPlayer();
                    return false;
                }
                return true;
            } else if (i == 1) {
                // Error 1 while still playing is left alone.
                if (iAudioPlayer._isPlaying()) {
                    return false;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                this.player.status = this.player.status + 1;
                if (this.player.status > 5) {
                    this.player.status = 0;
                    this.player.stopPlayer();
                    return false;
                }
                return true;
            } else if (i == 100) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e22) {
                    e22.printStackTrace();
                }
                this.player.status = this.player.status + 1;
                if (this.player.status > 5) {
                    this.player.status = 0;
                    this.player.stopPlayer();
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } else {
            this.player.pause(true);
            return false;
        }
    }

    @Override
    public final boolean onInfo(IAudioPlayer iAudioPlayer, int i, int i2) {
        if (isStalePlayer(iAudioPlayer)) {
            return false;
        }

        switch (i) {
            case -4:
                if (PlayerController.player != null) {
                    PlayerController.player._stop();
                    if (this.player.playerListener != null) {
                        this.player.playerListener.onCompletion(PlayerController.player, 0, 0);
                        break;
                    }
                }
                break;
            case 513:
                if (this.player.playInfo != null) {
                    try {
                        this.player.playInfo.sid = iAudioPlayer._getServerNumber();
                        this.player.playInfo.averageRate = iAudioPlayer._getDownloadAverageSpeed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 771:
                if (this.player.playInfo != null && !this.player.playInfo.paused) {
                    PlayRecord playRecord = this.player.playInfo;
                    // Keeps the pause moment as the time elapsed since playStartTime.
                    long elapsed = System.currentTimeMillis() - this.player.playInfo.playStartTime;
                    playRecord.paused = true;
                    playRecord.playedTime = elapsed;
                }
                break;
            case 1025:
                this.player.wakePlayer();
                break;
            case 1026:
                // i2 of -1 takes one off the block count without letting it drop below zero.
                // Otherwise the first report only sets finishedFlag and each later one counts a
                // block.
                if (i2 == -1) {
                    PlayRecord blockRecord = this.player.playInfo;
                    if (blockRecord.blockCount > 0) {
                        blockRecord.blockCount--;
                    }
                    break;
                } else if (i2 >= 0) {
                    // Uses playInfo without a null check, so it must exist whenever code 1026
                    // arrives.
                    if (this.player.playInfo.finishedFlag) {
                        PlayRecord blockRecord = this.player.playInfo;
                        blockRecord.finishedFlag = true;
                        blockRecord.blockCount++;
                        break;
                    } else {
                        this.player.playInfo.finishedFlag = true;
                        break;
                    }
                }
                break;
            case 1027:
                new StringBuilder("info stop:").append(i2).append(" autoCompletion>>").append(
                        this.player.initialized);
                DebugLog.exit();
                if (this.player.playInfo != null) {
                    this.player.playInfo.fillTrack(this.player.currentTrack);
                    if (this.player.initialized) {
                        // When the track played to the end, position takes duration unless they
                        // are already equal or playedTime is not positive.
                        if (!(this.player.playInfo.position == this.player.playInfo.duration || this.player.playInfo.playedTime <= 0)) {
                            this.player.playInfo.position = this.player.playInfo.duration;
                        }
                        this.player.playInfo.setEndType("finish");
                    } else if (i2 == 0) {
                        this.player.playInfo.setEndType("next");
                    } else {
                        this.player.playInfo.setEndType("stop");
                    }
                    this.player.playInfo.sid2 = String.valueOf(i2);
                    PlayRecord record = this.player.playInfo;
                    // Reports each record once and only if it played. Times are sent in seconds,
                    // e.g. 2500 ms gives 2.5.
                    if (!record.uploaded && record.duration > 0) {
                        try {
                            EventReporter.getInstance();
                            EventReporter.report(record.extra, record.trackId, record.trackName,
                                    String.valueOf(FileUtils.roundTwoDecimals((float) (record.playedTime / 1000.0))),
                                    String.valueOf(FileUtils.roundTwoDecimals((float) (record.position / 1000.0))),
                                    String.valueOf(FileUtils.roundTwoDecimals((float) (record.duration / 1000.0))),
                                    String.valueOf(record.blockCount), record.mediaFormat, record.mediaBitrate,
                                    record.mediaUrl, record.serverHost, String.valueOf(record.averageRate), record.sid,
                                    record.sid2, record.networkType, record.playSource, record.listId,
                                    record.listType, record.userId, record.clientVersion);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Saves stats when duration is at most twice position, compared in
                        // integer division.
                        if (record.position > 0 && record.duration / record.position <= 2) {
                            BubbleStats.getInstance().save();
                        }
                    }
                    // Marks the record as uploaded even when the report failed, so it is never
                    // sent again.
                    record.uploaded = true;
                } else {
                    // With no record, a new one starts for the current track.
                    this.player.playInfo = new PlayRecord();
                    this.player.playInfo.fillTrack(this.player.currentTrack);
                }
                // Cleared so the next stop is counted as a manual end unless completion sets it
                // again.
                this.player.initialized = false;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public final void OnDownloadCompletion(String str, boolean z) {
        this.player.playHandler.obtainMessage(1, str).sendToTarget();
    }

    @Override
    public final void OnPreStreamNext() {
        this.player.cancelPreStream();
        this.player.preloadNext();
    }

    @Override
    public final boolean onInfo(IAudioPlayer iAudioPlayer, int i, int i2, String str) {
        if (isStalePlayer(iAudioPlayer)) {
            return false;
        }

        if (i == 1028) {
            // Uses playInfo without a null check.
            this.player.playInfo.sid = str;
        } else if (i == 1792) {
            // Negative codes -4 to -1 under info 1792 pause playback and send events 10 and 8 with
            // the text.
            switch (i2) {
                case -4:
                case -3:
                case -2:
                case -1:
                    this.player.pause(false);
                    EventDispatcher.getInstance().dispatch(10, str, true, 200);
                    EventDispatcher.getInstance().dispatch(8, str, true, 200);
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
