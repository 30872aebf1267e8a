/*
 * Reacts to callbacks from the current IAudioPlayer on behalf of PlayerController. It starts
 * playback once the player is prepared, moves on after completion, retries or stops on errors, and
 * keeps the controller's PlayRecord up to date before reporting it. Each callback that is handed a
 * player first checks that it is still PlayerController.player and ignores events from any other.
 * State is shared through controller fields such as playRequested, completed, skipCount,
 * errorRetries and playInfo, which these callbacks read and change in place. Some error paths
 * sleep one second on the calling thread before asking for a retry.
 */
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
    private static boolean isStalePlayer(IAudioPlayer mp) {
        return PlayerController.player != mp;
    }

    @Override
    public final void onPrepared(IAudioPlayer mp) {
        new StringBuilder("onPrepared:").append(this.player.playRequested);
        DebugLog.enter();
        // The player starts only when playRequested is set. Before that, the monitor's position is
        // reset to zero and the player is woken. State 3 is broadcast after start.
        if (!isStalePlayer(mp)) {
            if (this.player.playRequested) {
                if (this.player.playerMonitor != null) {
                    this.player.playerMonitor.setCurrentPosition(0);
                    this.player.wakePlayer();
                }
                mp.start();
                this.player.broadcastState(3);
            }
            // Preloading of the next track is skipped only when the native decoder is on and the
            // current track is null or has no local file.
            if (!PlayerController.player.getM_native_decoder() || PlayerController.player.getM_native_decoder() &&
                    this.player.getCurrentTrack() != null && this.player.getCurrentTrack().hasLocalFile()) {
                OnPreStreamNext();
            }
        }
    }

    @Override
    public final void onSeekComplete(IAudioPlayer mp) {
        new StringBuilder("onSeekComplete:").append(this.player.playRequested);
        DebugLog.enter();
        // A finished seek resumes playback only for a requested play on a player without the
        // native decoder.
        if (!isStalePlayer(mp) && this.player.playRequested && mp != null && !mp.getM_native_decoder()) {
            mp.start();
        }
    }

    @Override
    public final void onCompletion(IAudioPlayer mp, int autoCompletion, int errorCode) {
        new StringBuilder("next song start...autoCompletion:").append(autoCompletion).append(" player:").append(
                mp);
        DebugLog.exit();
        // Only auto completion (autoCompletion is 0) from the current player moves on.
        if (autoCompletion != 0 || isStalePlayer(mp)) {
            return;
        }

        // An errorCode of 0 cancels any pending next step. A non-zero code instead fills the
        // record from the local track, forwards what 1027 with extra 0 to playerListener, and then
        // clears playInfo. If there is no listener, nothing happens.
        if (errorCode == 0) {
            this.player.cancelPendingNext();
        } else if (this.player.playerListener != null) {
            if (this.player.playInfo != null) {
                this.player.playInfo.fillLocalTrack(this.player.currentTrack);
            }
            this.player.playerListener.onInfo(PlayerController.player, 1027, 0);
            this.player.playInfo = null;
        }

        if (this.player.playRequested) {
            // Completion handling runs only when storage is available or the debug flag is set.
            if (FileUtils.isStorageAvailable() || BuildConfig.debugEnabled) {
                this.player.completed = true;
                // The wake lock is taken with a 30000 ms timeout, so it lapses by itself if
                // nothing releases it sooner.
                this.player.wakeLock.acquire(30000);
                // A duration of zero or less counts as a skip. Once skipCount reaches 10, the
                // player pauses and pending work is cancelled instead of calling handleCompletion.
                // For example, at skipCount 9 one more zero-duration completion makes 10, which
                // pauses playback.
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
                // State 4 is broadcast whether or not playback advanced.
                this.player.broadcastState(4);
            }
        }
    }

    @Override
    public final boolean onError(IAudioPlayer mp, int what, int extra, int mediaCode) {
        new StringBuilder("e:").append(what).append(" ").append(extra).append(" arg2:").append(mediaCode).append(" m:")
                .append(this.player.currentMedia == null ? "null" : this.player.currentMedia.getSDKObjCode() + " " + mp.getM_native_decoder());
        DebugLog.exit();
        // A stale player gets false and nothing changes.
        if (isStalePlayer(mp)) {
            DebugLog.exit();
            return false;
        } else if (FileUtils.isStorageAvailable() || BuildConfig.debugEnabled) {
            // With the native decoder, extra picks the path. A negative extra stops when the queue
            // holds a single track. A positive extra posts its error text to mainHandler as
            // message 1 and stops on a single-track queue. An extra of 18 stops as well. Every
            // other case falls through to the retry counter.
            if (mp.getM_native_decoder()) {
                if (extra < 0) {
                    if (this.player.getCurrentList().trackCount() == 1) {
                        this.player.stopPlayer();
                        return false;
                    }
                } else if (extra > 0) {
                    String errorMessage = FileUtils.getErrorMessage(extra);
                    if (!StringUtils.isEmpty(errorMessage)) {
                        this.player.mainHandler.obtainMessage(1, errorMessage).sendToTarget();
                        if (this.player.getCurrentList().trackCount() == 1) {
                            this.player.stopPlayer();
                            return false;
                        }
                    }
                    if (extra == 18) {
                        this.player.stopPlayer();
                        return false;
                    }
                }
                // Sleeps one second on the calling thread, then counts the attempt. True is
                // returned until the count goes from 5 to 6, at which point errorRetries resets to
                // 0, the player stops and false is returned.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.player.errorRetries = this.player.errorRetries + 1;
                if (this.player.errorRetries > 5) {
                    this.player.errorRetries = 0;
                    this.player.stopPlayer();
                    return false;
                }
                return true;
            } else if (what == 1) {
                if (mp._isPlaying()) {
                    return false;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                this.player.errorRetries = this.player.errorRetries + 1;
                if (this.player.errorRetries > 5) {
                    this.player.errorRetries = 0;
                    this.player.stopPlayer();
                    return false;
                }
                return true;
            } else if (what == 100) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e22) {
                    e22.printStackTrace();
                }
                this.player.errorRetries = this.player.errorRetries + 1;
                if (this.player.errorRetries > 5) {
                    this.player.errorRetries = 0;
                    this.player.stopPlayer();
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } else {
            // Without storage and outside debug, any error pauses with pause(true) and returns
            // false.
            this.player.pause(true);
            return false;
        }
    }

    @Override
    public final boolean onInfo(IAudioPlayer mp, int what, int extra) {
        if (isStalePlayer(mp)) {
            return false;
        }

        switch (what) {
            // what -4 stops the current player directly and reports completion to playerListener
            // with autoCompletion 0 and errorCode 0.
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
                // Server id and average download speed are read into the record. A failure here is
                // printed and ignored.
                if (this.player.playInfo != null) {
                    try {
                        this.player.playInfo.sid = mp._getServerNumber();
                        this.player.playInfo.averageRate = mp._getDownloadAverageSpeed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 771:
                // Only the first pause is recorded, because the paused flag keeps later ones from
                // overwriting playedTime.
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
                // extra of -1 takes one off the block count without letting it drop below zero.
                // Otherwise the first report only sets finishedFlag and each later one counts a
                // block.
                if (extra == -1) {
                    PlayRecord blockRecord = this.player.playInfo;
                    if (blockRecord.blockCount > 0) {
                        blockRecord.blockCount--;
                    }
                    break;
                } else if (extra >= 0) {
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
                new StringBuilder("info stop:").append(extra).append(" autoCompletion>>").append(
                        this.player.completed);
                DebugLog.exit();
                // what 1027 closes out the current record. It is filled from currentTrack and
                // given an end type of finish when completed is set, next when extra is 0, and
                // stop otherwise. extra is kept as sid2.
                if (this.player.playInfo != null) {
                    this.player.playInfo.fillTrack(this.player.currentTrack);
                    if (this.player.completed) {
                        // When the track played to the end, position takes duration unless they
                        // are already equal or playedTime is not positive.
                        if (!(this.player.playInfo.position == this.player.playInfo.duration || this.player.playInfo.playedTime <= 0)) {
                            this.player.playInfo.position = this.player.playInfo.duration;
                        }
                        this.player.playInfo.setEndType("finish");
                    } else if (extra == 0) {
                        this.player.playInfo.setEndType("next");
                    } else {
                        this.player.playInfo.setEndType("stop");
                    }
                    this.player.playInfo.sid2 = String.valueOf(extra);
                    PlayRecord record = this.player.playInfo;
                    // Each record is reported at most once, because uploaded is set afterwards
                    // even when a zero duration means no report was sent.
                    if (!record.uploaded && record.duration > 0) {
                        try {
                            EventReporter.getInstance();
                            // Millisecond fields are divided by 1000.0 and passed through
                            // FileUtils.roundTwoDecimals, so 61234 ms goes in as 61.234.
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
                            // For example, duration 300000 with position 120000 divides to 2 and
                            // saves, while position 100000 gives 3 and does not save. The position
                            // check also keeps the division from dividing by zero.
                            BubbleStats.getInstance().save();
                        }
                    }
                    record.uploaded = true;
                } else {
                    // With no record yet, a fresh PlayRecord is started for currentTrack instead
                    // of reporting.
                    this.player.playInfo = new PlayRecord();
                    this.player.playInfo.fillTrack(this.player.currentTrack);
                }
                // completed is cleared, so the next 1027 is not treated as a finish unless another
                // completion sets it again.
                this.player.completed = false;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public final void OnDownloadCompletion(String path, boolean completed) {
        // Hands the downloaded path to playHandler as message 1.
        this.player.playHandler.obtainMessage(1, path).sendToTarget();
    }

    @Override
    public final void OnPreStreamNext() {
        // Any running pre-stream is cancelled before the next track is preloaded.
        this.player.cancelPreStream();
        this.player.preloadNext();
    }

    @Override
    public final boolean onInfo(IAudioPlayer mp, int what, int extra, String info) {
        if (isStalePlayer(mp)) {
            return false;
        }

        // what 1028 stores the text info as the record's sid. what 1792 with extra from -1 to -4
        // pauses playback, dispatches events 10 and 8 with the info text, and returns true.
        if (what == 1028) {
            this.player.playInfo.sid = info;
        } else if (what == 1792) {
            switch (extra) {
                case -4:
                case -3:
                case -2:
                case -1:
                    this.player.pause(false);
                    EventDispatcher.getInstance().dispatch(10, info, true, 200);
                    EventDispatcher.getInstance().dispatch(8, info, true, 200);
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
