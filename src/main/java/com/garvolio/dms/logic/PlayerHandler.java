/*
 * Runs playback steps on the player looper, selected by message.what. Playing by queue position
 * (0) or by a given track (3) restores the queue, saves the queue position to settings, sends the
 * track to mainHandler as message 3 and requests its lyrics. A play request (2) prepares a local
 * or downloaded source directly, or builds a fresh streaming player when a network is available. A
 * track load result (4) becomes a PlayRequest for playbackListener, and 5 skips to the next track.
 * A missing track or media ends with stopPlayer, broadcastState(2) and scheduleStopForeground.
 */
package com.garvolio.dms.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvolio.androidtv.request.LyricRequest;
import com.garvolio.app.GarvolioApp;
import com.garvolio.debug.DebugLog;
import com.garvolio.jni.DmCurrentList;
import com.garvolio.jni.DmMedia;
import com.garvolio.jni.DmTrack;
import com.garvolio.util.network.NetworkState;
import com.garvolio.util.network.NetworkUtil;

class PlayerHandler extends Handler {
    final PlayerController player;

    public PlayerHandler(PlayerController controller, Looper looper) {
        super(looper);
        this.player = controller;
    }

    @Override
    public final void handleMessage(Message message) {
        int position;
        switch (message.what) {
            case 0:
                DebugLog.exit();
                this.player.restoreQueue();
                this.player.wakePlayer();
                // message.obj is turned into text and parsed as an int, so it must hold a decimal
                // position. Anything else throws NumberFormatException.
                position = Integer.valueOf(String.valueOf(message.obj)).intValue();
                // An empty queue is refilled from the default playlist with arguments 7 and -1.
                // With no default playlist, or an empty one, playback stops instead.
                if (this.player.getCurrentList().trackCount() == 0) {
                    if (PlaylistManager.getDefaultPlaylist() != null) {
                        if (PlaylistManager.getDefaultPlaylist().numTracks() > 0) {
                            DmCurrentList currentList = this.player.getCurrentList();
                            currentList.addPlaylistTracks(PlaylistManager.getDefaultPlaylist(), 7, -1);
                        } else {
                            this.player.stopPlayer();
                            this.player.broadcastState(2);
                            this.player.scheduleStopForeground();
                            return;
                        }
                    } else {
                        this.player.stopPlayer();
                        this.player.broadcastState(2);
                        this.player.scheduleStopForeground();
                        return;
                    }
                }
                // The outgoing record is filled from the previous track before currentTrack is
                // replaced below.
                if (this.player.playInfo != null) {
                    this.player.playInfo.fillLocalTrack(this.player.currentTrack);
                }
                // The list moves to position and currentTrack is read back from it. The position
                // is then committed to settings under play_queue_last_position.
                this.player.getCurrentList().play(position);
                this.player.currentTrack = this.player.getCurrentList().track(position);
                GarvolioApp.settings.putInt("play_queue_last_position", position);
                GarvolioApp.settings.commit();
                DmTrack currentTrack = this.player.getCurrentTrack();
                if (currentTrack == null) {
                    this.player.stopPlayer();
                    this.player.broadcastState(2);
                    this.player.scheduleStopForeground();
                    return;
                }
                // mainHandler receives the position as arg1 and the track as obj.
                this.player.mainHandler.obtainMessage(3, position, 0, currentTrack).sendToTarget();
                LyricRequest.loadLyric(currentTrack, this.player.lyricListener);
                break;
            case 1:
                if (message.obj != null && (message.obj instanceof String)) {
                    Object obj = message.obj;
                }
                break;
            case 2:
                // Any pre-stream is cancelled before the new source is prepared.
                this.player.cancelPreStream();
                PlayRequest playRequest = (PlayRequest) message.obj;
                DmMedia dmMedia = playRequest.media;
                String url = dmMedia.url();
                new StringBuilder(" play ").append(playRequest.track.Id()).append(" ").append(
                        playRequest.track.title()).append(" time:").append(playRequest.track.duration())
                        .append(" media url>>>前缀:").append(
                        GarvolioApp.serviceManager.getSession().getServiceInfo().getMediaStreamingWifi())
                        .append("-地址-").append(dmMedia.url());
                DebugLog.enter();
                // arg1 1 or a local media prepares straight from the url. Otherwise playback needs
                // a network. Without one, it pauses, broadcasts state 1 and returns before
                // reaching state 2.
                if (message.arg1 == 1) {
                    this.player.prepareDataSource(url);
                } else if (dmMedia.isLocalMedia()) {
                    this.player.prepareDataSource(url);
                } else {
                    if (!NetworkUtil.available || NetworkUtil.getNetworkState() == NetworkState.NO_AVALIABLE_NETWORK) {
                        this.player.pause(false);
                        this.player.broadcastState(1);
                        return;
                    }
                    // Only tracks not flagged by isLocalNotFromGarvolio get a new streaming
                    // player, which is marked online. prepare receives duration() times 1000, so
                    // 240 becomes 240000.
                    if (!playRequest.track.isLocalNotFromGarvolio()) {
                        this.player.createPlayer(true);
                        this.player.playInfo.extra = "online";
                        PlayerController.player.setDataSource(dmMedia);
                        PlayerController.player.prepare(playRequest.track.duration() * 1000);
                    }
                }
                // State 2 is broadcast once either prepare path has run.
                this.player.broadcastState(2);
                break;
            case 3:
                DebugLog.exit();
                this.player.restoreQueue();
                this.player.wakePlayer();
                // The list's current position is saved before the track is checked, so a null
                // track still leaves the saved position updated.
                GarvolioApp.settings.putInt("play_queue_last_position", this.player.getCurrentList().currPos());
                GarvolioApp.settings.commit();
                currentTrack = (DmTrack) message.obj;
                if (currentTrack == null) {
                    this.player.stopPlayer();
                    this.player.broadcastState(2);
                    this.player.scheduleStopForeground();
                    return;
                }
                // The record is filled from the previous currentTrack. Unlike case 0, the
                // controller's currentTrack is not reassigned here.
                if (this.player.playInfo != null) {
                    this.player.playInfo.fillLocalTrack(this.player.currentTrack);
                }
                this.player.mainHandler.obtainMessage(3, this.player.getCurrentList().currPos(),
                        0, currentTrack).sendToTarget();
                LyricRequest.loadLyric(currentTrack, this.player.lyricListener);
                break;
            case 4:
                // A non-zero load error in arg1, or a missing track, stops playback. Otherwise the
                // track's streaming media becomes a PlayRequest, which is passed to
                // playbackListener with code 0 and arg2 as the position.
                if (message.arg1 != 0 || this.player.currentTrack == null) {
                    this.player.stopPlayer();
                    this.player.broadcastState(2);
                    this.player.scheduleStopForeground();
                    return;
                }
                DmMedia streamingMedia = this.player.currentTrack.streamingMedia();
                if (streamingMedia != null) {
                    playRequest = new PlayRequest();
                    playRequest.media = streamingMedia;
                    playRequest.track = this.player.currentTrack;
                    this.player.playbackListener.onComplete(0, playRequest, message.arg2);
                    return;
                }
                this.player.stopPlayer();
                this.player.broadcastState(2);
                this.player.scheduleStopForeground();
                break;
            case 5:
                this.player.skipNext();
                break;
            default:
                break;
        }
    }
}
