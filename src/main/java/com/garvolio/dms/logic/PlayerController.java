/*
 * A single shared controller, built by getInstance, drives playback of the native current list.
 * Play calls such as playPosition, playTrack and playNext choose a track or position and post it
 * as a message to a PlayerHandler on a dedicated looper thread; a BackgroundHandler on the main
 * looper takes delayed work such as dropping foreground state. The static player is rebuilt by
 * createPlayer as either the app's own decoder or the device player, each time with a new
 * PlayRecord, a new PlayerEventListener and optional equalizer effects. State changes go out
 * through broadcastState to the in-process EventDispatcher and to remote PlayerCallback clients.
 * The queue position and play mode are kept in settings: restoreQueue reads them once per
 * controller, and release saves the position.
 */
package com.garvolio.dms.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import com.garvolio.api.PlayerCallback;
import com.garvolio.app.PlaybackSettings;
import com.garvolio.app.GarvolioApp;
import com.garvolio.async.CallbackLooperThread;
import com.garvolio.async.EventDispatcher;
import com.garvolio.async.EventListener;
import com.garvolio.debug.DebugLog;
import com.garvolio.debug.PlayRecord;
import com.garvolio.debug.RequestStatus;
import com.garvolio.dms.core.DMCoreService;
import com.garvolio.dms.player.AudioFocusHelper;
import com.garvolio.dms.player.AudioPlayerFactory;
import com.garvolio.dms.player.DmAudioEffect;
import com.garvolio.dms.player.DmVisualizer;
import com.garvolio.dms.player.IAudioPlayer;
import com.garvolio.dms.player.MediaFile;
import com.garvolio.dms.player.PlayerMonitor;
import com.garvolio.jni.DmCurrentList;
import com.garvolio.jni.DmMedia;
import com.garvolio.jni.DmPlayList;
import com.garvolio.jni.DmTrack;
import com.garvolio.jni.NativeCallback;
import com.garvolio.util.misc.DeviceSupport;
import com.garvolio.util.misc.StringUtils;
import com.garvolio.util.network.NetworkUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public final class PlayerController {

    /**
     * Parameter types used to look up Service.startForeground(int, Notification) and
     * Service.stopForeground(boolean) by reflection in the constructor.
     */
    private static final Class[] startForegroundParams = { Integer.TYPE, Notification.class };
    private static final Class[] stopForegroundParams = { Boolean.TYPE };
    /**
     * Created under lock by getInstance and set back to null by release, so the next getInstance
     * call builds a new controller.
     */
    private static PlayerController instance = null;
    /**
     * Guards singleton creation and the pause and stop calls on the shared player.
     */
    public static Object lock = new Object();

    public static boolean active = false;
    public long lastActionTime;
    DmTrack currentTrack;
    byte[] artwork;
    PlayerEventListener playerListener;
    /**
     * Start offset handed to the next player built by createPlayer; createPlayer and resume both
     * reset it to 0, so it applies to at most one player.
     */
    private int beginPos;
    PlayRecord playInfo;
    StreamingThread preStreamThread;
    DmCurrentList currentList;
    public final DmCurrentList getCurrentList() {
    	// Fetched lazily from the session on first use and cached after that.
    	if (currentList == null)
    		currentList = GarvolioApp.serviceManager.getSession().getCurList();
    	return currentList;
    }
    
    DmMedia currentMedia = null;
    /**
     * Argument array reused for the reflective stopForeground call; releaseForeground fills in
     * true.
     */
    private Object[] stopArgs = new Object[1];
    NotificationManager notificationManager;
    private Method stopForegroundMethod;
    Method startForegroundMethod;
    private CallbackLooperThread workThread;

    /**
     * Read directly by the static accessors below; the constructor's first createPlayer call
     * assigns it, so it is null until a controller exists.
     */
    static IAudioPlayer player;
    Context context;
    BackgroundHandler mainHandler;
    PlayerHandler playHandler;
    int errorRetries = 0;
    boolean playRequested = false;
    Service service;
    LyricListener lyricListener = new LyricListener(this);
    boolean completed = false;
    EventListener eventListener = null;
    private boolean newTrack = true;
    /**
     * Read by handleCompletion and resume; play, playNext and stopPlayer set it to false.
     */
    boolean paused = false;
    boolean exiting = false;
    int skipCount = 0;
    /**
     * Timestamp of the last accepted skip, shared by playNext (50 ms window) and playPrevious (500
     * ms window).
     */
    private long lastSkipTime = 0;
    /**
     * True until restoreQueue has run once, so the saved position is restored only once per
     * controller.
     */
    private boolean queueRestored = true;
    /**
     * Makes skipNext alternate: a call at 0 advances and sets it to 1, and the next call pauses
     * and resets it to 0.
     */
    private int skipRequests = 0;
    /**
     * Argument array reused for the reflective startForeground call: notification id 1 and the
     * notification.
     */
    Object[] notifyArgs = new Object[2];
    private long lastNotifyTime = 0;
    PowerManager.WakeLock wakeLock;

    NativeCallback streamListener = new TrackLoadCallback(this);
    NativeCallback playbackListener = new TrackReadyListener(this);

    PlayerMonitor playerMonitor;

    /**
     * Posts the notification under id 1 and, when startForeground was resolved, also puts the
     * service into the foreground with the same id. Reflection failures are printed and otherwise
     * ignored.
     */
    void updateNotification(Notification notification) {
        if (context != null) {
            notificationManager.notify(1, notification);
            if (startForegroundMethod != null) {
                notifyArgs[0] = 1;
                notifyArgs[1] = notification;
                try {
                    if (service instanceof Service) {
                        startForegroundMethod.invoke(service, notifyArgs);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Chooses which player to build for a path, prepares it, and retries once with the app's own
     * decoder if preparing fails. Example: for "song.flac?offset=120", the type checks use
     * "song.flac".
     */
    void prepareDataSource(String path) {
        // the part before "?offset=" decides the file type
        int offsetIndex = path.toLowerCase().indexOf("?offset=");
        String filePath;
        if (offsetIndex != -1) {
            filePath = path.substring(0, offsetIndex);
        } else {
            filePath = path;
        }
        // The own decoder is chosen when the full path ends in ".aac", or when the stripped path
        // is not a regular audio type but is a self-decodable one. Every other path goes to the
        // device player.
        if (path != null && path.toLowerCase().endsWith(".aac")
                || !MediaFile.isAudioFileType(filePath) && MediaFile.isSelfDecodeFileType(filePath)) {
            createPlayer(true);
            player.setDataSource(path);
            player.prepare(0);
        } else {
            createPlayer(false);
            player.setDataSource(path);
            player.prepare(0);
        }
        // fall back to the own decoder when the device player failed to prepare
        if (!player.isCallPrepareOk() && MediaFile.isSelfDecodeFileType(filePath)) {
            player.reset();
            createPlayer(true);
            player.setDataSource(path);
            player.prepare(0);
        }
        // playInfo is the record created by the last createPlayer call, so the source is set on
        // the record that belongs to the player now in use.
        playInfo.source = "local";
    }

    /**
     * Only non-local media is pre-streamed. Any earlier pre-stream thread is asked to stop and
     * interrupted before the new one starts, so only the newest is kept in the field.
     */
    void startPreStream(DmMedia media) {
        if (media != null && !media.islocal()) {
            if (preStreamThread != null) {
                preStreamThread.requestStop();
                preStreamThread.interrupt();
            }
            preStreamThread = new StreamingThread(this, media, "PreStream");
            preStreamThread.start();
        }
    }

    /**
     * When the paused flag is set, completion stops playback instead of moving on to the next
     * track.
     */
    void handleCompletion() {
        if (paused) {
            stopPlayback();
        } else {
            playNext(false);
        }
    }

    /**
     * Asks the current list for the following track and, only when it differs from currentTrack,
     * posts it as message 2 to the main-looper handler.
     */
    void preloadNext() {
        DmTrack track = getCurrentList().next(false, true);
        if (track != null) {
            String msg = "start media.open0 " + (currentTrack == null ? "null" : currentTrack.title()) + " next: "
                    + track.title();
            DebugLog.mark();
            if (!track.equals(currentTrack)) {
                mainHandler.obtainMessage(2, track).sendToTarget();
            }
        }
    }

    /**
     * Builds the player first, so player and playInfo exist before anything else runs. It then
     * clears any leftover notification 1 and resolves the foreground methods; if either is
     * missing, both stay null and the foreground calls are skipped.
     */
    private PlayerController(Context context) {
        this.context = context;
        createPlayer(true);
        if (this.context != null) {
            notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
            try {
                startForegroundMethod = Service.class.getMethod("startForeground", startForegroundParams);
                stopForegroundMethod = Service.class.getMethod("stopForeground", stopForegroundParams);
            } catch (NoSuchMethodException e) {
                stopForegroundMethod = null;
                startForegroundMethod = null;
            }
        }
        // The play handler runs on this worker thread's looper, so the messages posted by
        // playPosition and playTrack are handled off the main thread.
        workThread = new CallbackLooperThread("GARVOLIOMusicCtrl");
        playHandler = new PlayerHandler(this, workThread.getLooper());
        mainHandler = new BackgroundHandler(this, Looper.getMainLooper());
        PowerManager pm = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
        // Not reference counted, so a single release() frees the lock however many times it was
        // acquired.
        wakeLock.setReferenceCounted(false);
        restoreQueue();
        // On a new controller this field is still null, so the first branch starts a monitor
        // thread here.
        if(playerMonitor == null) {
        	playerMonitor = new PlayerMonitor("playerMonitor", this);
        	playerMonitor.start();
        } else {
        	if(!playerMonitor.isAlive()) {
        		playerMonitor = new PlayerMonitor("playerMonitor", this);
        		playerMonitor.start();
        	}
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public PlayRecord getPlayInfo() {
        return playInfo;
    }

    /**
     * Tears down any current player, then builds and wires a new one. The old player is muted
     * before it is stopped, but only if its prepare call succeeded. Info code 1027 is reported to
     * the old listener before the player is released.
     */
    void createPlayer(boolean newPlayer) {
        Log.e("musicplay", "new player>>" + player);
        if (player != null) {
            if (player.isCallPrepareOk()) {
                player.setVolume(0.0f, 0.0f);
                player._stop();
            }
            if (playerListener != null) {
                playerListener.onInfo(player, 1027, 0);
            }
            player._release();
        }
        // A fresh play record is made per player; playStartTime is stamped with the current time
        // only when a previous player existed.
        playInfo = new PlayRecord();
        if (player != null) {
            playInfo.playStartTime = System.currentTimeMillis();
        }
        // true selects the GARVOLIO player type (the app's own decoder) and false selects the
        // DEVICE type.
        if (newPlayer) {
            player = AudioPlayerFactory.create(AudioPlayerFactory.PlayerType.GARVOLIO);
        } else {
            player = AudioPlayerFactory.create(AudioPlayerFactory.PlayerType.DEVICE);
        }
        player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        playerListener = new PlayerEventListener(this);
        player.setOnPreparedListener(playerListener);
        player.setOnCompletionListener(playerListener);
        player.setOnPreStreamNextListener(playerListener);
        player.setOnDownloadCompletionListener(playerListener);
        player.setOnInfoListener(playerListener);
        player.setOnErrorListener(playerListener);
        player.setOnSeekCompleteListener(playerListener);
        player.setBeginPos(beginPos);

        try {
        	DebugLog.mark();
            // With the equalizer on, devices that use a session callback attach effects later,
            // once the session id is known. Other devices attach them now with the current session
            // id, but only when no visualizer instance exists yet.
            if (PlaybackSettings.openEq) {
                if (DeviceSupport.usesSessionCallback()) {
                    AudioSessionListener sessionListener = new AudioSessionListener(this);
                    if (player != null)
                        player.setOnAudioSessionReadyListener(sessionListener);
                } else {
                    if (DmVisualizer.Instance() == null) {
                        new DmVisualizer(player.getAudioSessionId());
                        String cfg = GarvolioApp.settings.getString("DmAudioEffect.ini", false);
                        new DmAudioEffect(Integer.MAX_VALUE, player.getAudioSessionId(), DmAudioEffect.EFFECT_ALL, cfg, new EffectConfigSaver(this));
                    }
                }
            }
            DebugLog.mark();
        } catch (Throwable e) {
            DmAudioEffect.release();
            e.printStackTrace();
        }
        
        beginPos = 0;
    }

    /**
     * Synchronized and guarded by queueRestored, so only the first call does any work. Example: a
     * saved position of 5 with 8 tracks plays position 5. A saved position of 5 with only 3
     * tracks, or a saved 0, plays position 0.
     */
    synchronized void restoreQueue() {
        if (queueRestored) {
            queueRestored = false;
            int lastPlayPos = GarvolioApp.settings.getInt("play_queue_last_position", 0);
            int size = getCurrentList().trackCount();
            DmCurrentList tempList = getCurrentList();
            if (lastPlayPos > 0 && lastPlayPos < size) {
                if (tempList != null) {
                    getCurrentList().play(lastPlayPos);
                }
            } else {
                if (tempList != null) {
                    getCurrentList().play(0);
                }
            }
            // When no play mode was ever saved (-1), 32769 is written as the default and applied
            // to the list.
            int mode = GarvolioApp.settings.getInt("PLAYER_PLAY_MODE", -1);
            if (mode == -1) {
                GarvolioApp.settings.putInt("PLAYER_PLAY_MODE", 32769);
                GarvolioApp.settings.commit();
                if (tempList != null) {
                    tempList.setPlayMode(32769);
                }
            }

        }
    }

    /**
     * The context is used only when the instance is first created; later calls return the existing
     * controller whatever context they pass.
     */
    static PlayerController getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new PlayerController(context);
            }
        }
        return instance;
    }

    public int getCurrentPos() {
        return getCurrentList().currPos();
    }

    /**
     * The cached track last handed to the player, which can differ from getPlayingTrack, the track
     * at the list's current position.
     */
    public DmTrack getCurrentTrack() {
        return currentTrack;
    }

    public DmTrack getPlayingTrack() {
        return getCurrentList().track(getCurrentList().currPos());
    }

    public byte[] getArtwork() {
        return artwork;
    }

    /**
     * Resumes the existing player in place when the paused flag is set with a current track. It
     * also does so when the player itself reports paused with a current track and either the flag
     * is set or that track is still the one at the list position. Otherwise it starts over from
     * the list position through playPosition.
     */
    public void resume() {
        beginPos = 0;
        playRequested = true;
        if ((paused && currentTrack != null) || 
        		((player != null) && player._isPaused() 
        		&& (currentTrack != null) && (paused || (currentTrack.equals(getPlayingTrack()))))) {
            player.start();
            broadcastState(1);
        } else {
            playPosition(getCurrentList().currPos());
        }
    }

    void cancelPendingNext() {
        // Message 0 carries a play-position request, so this drops any queued position change that
        // has not yet run.
        playHandler.removeMessages(0);
    }

    public void clearPlaylist() {
        getCurrentList().clearData();
        currentTrack = null;
        currentMedia = null;
    }

    /**
     * Only flags and audio focus are set here; the actual switch happens when the worker thread
     * handles message 0 with the position.
     */
    public void playPosition(int pos) {
        paused = false;
        playRequested = true;
        if (DeviceSupport.supportsAudioFocus()) {
            AudioFocusHelper.requestFocus();
        }
        cancelPendingNext();
        playHandler.obtainMessage(0, Integer.valueOf(pos)).sendToTarget();
    }

    /**
     * Marks the request as a new track and posts it as message 3 to the worker thread. Queued
     * position messages are dropped only on devices without audio-focus support.
     */
    private void playTrack(DmTrack track) {
        playRequested = true;
        newTrack = true;
        paused = false;
        if (DeviceSupport.supportsAudioFocus()) {
            AudioFocusHelper.requestFocus();
        } else {
            cancelPendingNext();
        }
        playHandler.obtainMessage(3, track).sendToTarget();
    }

    /**
     * Maps a state code to events. 0 dispatches event 4. 1 dispatches 4 and 5 and sends remote
     * event 2. 2 dispatches 6 with currentTrack, records it in recent plays and sends remote event
     * 1. 3 and 4 dispatch 5 and send remote events 6 and 7. 5 sends only remote event 5.
     */
    public void broadcastState(int what) {
        if (0 == what || 1 == what) {
            EventDispatcher.getInstance().dispatch(4, null, 1);
        }
        if (2 == what) {
            EventDispatcher.getInstance().dispatch(6, currentTrack, 1);
            RecentPlays.getInstance().history.add(currentTrack);
            RecentPlays.getInstance().save();
            // Every beginBroadcast is followed by finishBroadcast; a RemoteException from one
            // client is ignored so the remaining clients are still called.
            int N = DMCoreService.callbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    ((PlayerCallback) DMCoreService.callbacks.getBroadcastItem(i)).onEvent(1, "");
                } catch (RemoteException e) {
                }
            }
            DMCoreService.callbacks.finishBroadcast();
        }
        if (1 == what) {
            EventDispatcher.getInstance().dispatch(5, null, 1);
            try {
                int N = DMCoreService.callbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    try {
                        ((PlayerCallback) DMCoreService.callbacks.getBroadcastItem(i)).onEvent(2, "");
                    } catch (RemoteException e) {
                    }
                }
                DMCoreService.callbacks.finishBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (3 == what) {
            EventDispatcher.getInstance().dispatch(5, null, 1);
            try {
                int N = DMCoreService.callbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    try {
                        ((PlayerCallback) DMCoreService.callbacks.getBroadcastItem(i)).onEvent(6, "");
                    } catch (RemoteException e) {
                    }
                }
                DMCoreService.callbacks.finishBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (4 == what) {
            EventDispatcher.getInstance().dispatch(5, null, 1);
            try {
                int N = DMCoreService.callbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    try {
                        ((PlayerCallback) DMCoreService.callbacks.getBroadcastItem(i)).onEvent(7, "");
                    } catch (RemoteException e) {
                    }
                }
                DMCoreService.callbacks.finishBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (5 == what) {
            try {
                int N = DMCoreService.callbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    try {
                        ((PlayerCallback) DMCoreService.callbacks.getBroadcastItem(i)).onEvent(5, "");
                    } catch (RemoteException e) {
                    }
                }
                DMCoreService.callbacks.finishBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Does not touch the player itself. It clears the play request, drops queued position changes,
     * announces the state and schedules the end of foreground state.
     */
    void stopPlayback() {
        playRequested = false;
        cancelPendingNext();
        broadcastState(1);
        scheduleStopForeground();
    }

    /**
     * Ignores calls within 50 ms of the last accepted skip; the absolute value also covers a clock
     * that moved backwards. With an empty queue it loads the default playlist, or pauses and stops
     * if that playlist is missing or empty.
     */
    public void playNext(boolean ignoreDelay) {
        DmTrack track;
        if (Math.abs(System.currentTimeMillis() - lastSkipTime) < 50) {
            String msg = "next song return time less than:" + (System.currentTimeMillis() - lastSkipTime);
            DebugLog.mark();
            return;
        }
        lastSkipTime = System.currentTimeMillis();
        if (getCurrentList().trackCount() == 0) {
            if (PlaylistManager.getDefaultPlaylist() == null) {
                pause(true);
                broadcastState(2);
                scheduleStopForeground();
                return;
            }
            if (PlaylistManager.getDefaultPlaylist().numTracks() <= 0) {
                pause(true);
                broadcastState(2);
                scheduleStopForeground();
                return;
            }
            DmCurrentList list = getCurrentList();
            list.addPlaylistTracks(PlaylistManager.getDefaultPlaylist(), 7, -1);
        }
        

        if (ignoreDelay) {
            skipCount = 0;
        }
        paused = false;
        // Offline, the next track is played only if it can be streamed; otherwise playback stops.
        if (!NetworkUtil.online) {
            track = getCurrentList().next(true, ignoreDelay);
            if (track != null && track.isCanStreaming()) {
                playTrack(track);
            } else {
                stopPlayback();
            }
        } else {
            // Online, a natural advance past the last track in play mode 1 ends playback and frees
            // the wake lock. Example: with 10 tracks at position 9, 9 + 1 >= 10 stops, while
            // ignoreDelay true still moves on.
            if (!ignoreDelay && (getCurrentList().currPos() + 1) >= getCurrentList().trackCount()
                    && getCurrentList().getPlaymode() == 1) {
                stopPlayback();
                stopPlayer();
                wakeLock.release();
            } else {
                playTrack(getCurrentList().next(true, !ignoreDelay));
            }
        }
    }

    
    /**
     * Calls alternate. One call advances the list and, if playback was requested and the new track
     * differs, plays it and returns; the next call pauses and resets the counter.
     */
    public void skipNext() {
        DmTrack lastTrack = null;
        if (skipRequests > 0) {
            skipRequests = 0;
            pause(true);
        } else {
            skipRequests++;
            lastTrack = getCurrentList().next(true, true);
            if (playRequested) {
                if (lastTrack != null && !lastTrack.equals(currentTrack)) {
                    playTrack(lastTrack);
                    broadcastState(1);
                    return;
                } else {
                    // The list is advanced a second time when the first advance gave null or the
                    // same track. Afterwards the player is stopped.
                    getCurrentList().next(true, true);
                }
            }
            stopPlayer();
        }
    }

    /**
     * Uses a 500 ms debounce and the same empty-queue handling as playNext. Offline, a null
     * previous track stops playback instead of playing.
     */
    public void playPrevious() {
        if (Math.abs(System.currentTimeMillis() - lastSkipTime) < 500) {
            return;
        }
        lastSkipTime = System.currentTimeMillis();
        if (getCurrentList().trackCount() == 0) {
            if (PlaylistManager.getDefaultPlaylist() == null) {
                pause(true);
                broadcastState(2);
                scheduleStopForeground();
                return;
            }
            if (PlaylistManager.getDefaultPlaylist().numTracks() <= 0) {
                pause(true);
                broadcastState(2);
                scheduleStopForeground();
                return;
            }
            DmCurrentList list = getCurrentList();
            list.addPlaylistTracks(PlaylistManager.getDefaultPlaylist(), 7, -1);
        }
        if (!NetworkUtil.online) {
            DmTrack track = getCurrentList().previous(true, true);
            if (track != null) {
                playTrack(track);
            } else {
                stopPlayback();
            }
        } else {
            DmTrack track = getCurrentList().previous(true, false);
            playTrack(track);
        }
    }

    /**
     * Saves the mode before applying it to the list, so restoreQueue finds it on the next start.
     * Remote clients then receive event 3.
     */
    public void setPlayMode(int mode) {
        GarvolioApp.settings.putInt("PLAYER_PLAY_MODE", mode);
        GarvolioApp.settings.commit();
        getCurrentList().setPlayMode(mode);
        broadcastState(0);
        int N = DMCoreService.callbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                ((PlayerCallback) DMCoreService.callbacks.getBroadcastItem(i)).onEvent(3, "");
            } catch (RemoteException e) {
            }
        }
        DMCoreService.callbacks.finishBroadcast();
    }

    public int getPlayMode() {
        return getCurrentList().getPlaymode();
    }

    public boolean isPlayRequested() {
        return playRequested;
    }

    /**
     * The request flag and the player pause change together under lock. Only when clearAudioFocus
     * is true is focus given up and foreground state scheduled to end; otherwise focus is kept.
     */
    public void pause(boolean clearAudioFocus) {
        synchronized (lock) {
            playRequested = false;
            player._pause();
        }
        broadcastState(1);
        if (clearAudioFocus) {
            if (DeviceSupport.supportsAudioFocus()) {
                AudioFocusHelper.abandonFocus();
            }
            scheduleStopForeground();
        }
    }

    /**
     * Frees effects, focus and the wake lock, then pauses the player. It clears the singleton so
     * the next getInstance builds anew, and saves the list position for restoreQueue before
     * leaving the foreground.
     */
    public void release() {
        if (DeviceSupport.supportsAudioEffect() && DmAudioEffect.Instance() != null) {
            DmAudioEffect.release();
        }
        if (DeviceSupport.supportsAudioFocus()) {
            AudioFocusHelper.abandonFocus();
        }
        wakeLock.release();
        playRequested = false;
        player._pause();
        instance = null;
        EventDispatcher.getInstance().unregister(eventListener);
        eventListener = null;
        cancelPreStream();
        GarvolioApp.settings.putInt("play_queue_last_position", getCurrentList().currPos());
        GarvolioApp.settings.commit();
        releaseForeground();
    }

    /**
     * These static accessors call the shared player directly and need a controller to have been
     * created first; isPlayerPaused is the only one that checks for null.
     */
    public static boolean isStopped() {
        return player._isStoped();
    }

    public static int getDuration() {
        return player._getDuration();
    }

    public static int getPosition() {
        return player.getCurrentPosition();
    }

    public static boolean isPlaying() {
        return player._isPlaying();
    }

    public void cancelPreStream() {
        if (preStreamThread != null) {
            preStreamThread.requestStop();
            preStreamThread.interrupt();
        }
    }

    public static int getOfflineBufferTime() {
        return player._getOfflineBufferTime();
    }

    public void setService(Service svr) {
        service = svr;
    }

    // Set by the exit path just before release().
    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    /**
     * The main handler handles message 5 after 3000 ms. Nothing is scheduled unless stopForeground
     * was resolved and a Service is set.
     */
    void scheduleStopForeground() {
        if (context != null && stopForegroundMethod != null && service instanceof Service) {
            mainHandler.sendEmptyMessageDelayed(5, 3000);
        }
    }

    public void wakePlayer() {
        try {
            if (playerMonitor != null) {
                // notify needs the monitor's lock, so it is called inside a block synchronized on
                // the same object the monitor thread waits on.
                synchronized (playerMonitor) {
                    playerMonitor.notify();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean isPlayerPaused() {
        return (player != null ? player._isPaused() : false);
    }

    /**
     * Only playlists with tracks are used. They are added to the current list with type 7, and
     * playback resumes from the list position.
     */
    public void playList(DmPlayList playlist) {
        if (playlist != null) {
        	int count = playlist.numTracks();
        	
            if(count > 0) {
                getCurrentList().addPlaylistTracks(playlist, 7, -1);
                resume();
                broadcastState(0);
            }
        }
    }

    /**
     * Only the first status per play record is kept, because a non-empty status is never
     * overwritten. normal maps to "0", geturlnull to "1" and getreqfail to "2"; any other value
     * stores "" and leaves room for a later call.
     */
    public void setRequestStatus(RequestStatus status) {
        if (playInfo != null && StringUtils.isEmpty(playInfo.status)) {
            String str = "";
            switch (status) {
            case normal:
                str = "0";
                break;
            case geturlnull:
                str = "1";
                break;
            case getreqfail:
                str = "2";
                break;
            }
            playInfo.status = str;
        }
    }

    public void playTracks(boolean add, DmTrack[] tracks, DmTrack track, int playMode, long tag) {
        // Works only when the requested track is null or valid. Null and invalid entries are
        // filtered out, and if none remain the method returns with no broadcast.
        if (tracks != null && (track == null || (track != null && track.isValidateTrack()))) {

            int N = tracks.length;
            ArrayList<DmTrack> tempList = null;
            for (int i = 0; i < N; i++) {
                if (tempList == null) {
                    tempList = new ArrayList<DmTrack>();
                }
                DmTrack tmpTrack = tracks[i];
                if (tmpTrack != null && tmpTrack.isValidateTrack()) {
                    tempList.add(tmpTrack);

                }
            }

            if (tempList != null && tempList.size() > 0) {
                tracks = new DmTrack[tempList.size()];
                tempList.toArray(tracks);
            } else {
                tracks = null;
            }

            if (tracks == null || tracks.length == 0) {
                return;
            }

            if (add) {
                int startPlayPos = -1;
                if (tracks != null && track != null) {
                    // The requested track's index in the filtered array becomes the start
                    // position; if it is not found the value stays -1.
                    outer: for (int i = 0; i < tracks.length; i++) {
                        if (track.equals(tracks[i])) {
                            startPlayPos = i;
                            break outer;
                        }
                    }
                }
                // keep at most 1000 tracks, starting at the requested one and wrapping around
                if (tracks.length > 1000) {
                    DmTrack[] tr = new DmTrack[1000];
                    if (startPlayPos < 0 || startPlayPos >= tracks.length) {
                        startPlayPos = 0;
                    }
                    for (int i = 0; i < 1000; i++) {
                        tr[i] = tracks[startPlayPos++];
                        if (startPlayPos == tracks.length) {
                            startPlayPos = 0;
                        }
                    }
                    tracks = tr;
                    startPlayPos = 0;
                }
                if (playMode != -1) {
                    setPlayMode(playMode);
                }
                if (tracks != null) {
                    for (int i = 0; i < tracks.length; i++) {
                        tracks[i].realSetRoad();
                    }
                }
                // A single track that was asked for by name is added with type 4, and other
                // batches with type 7. A named track is then played directly; without one,
                // playback resumes.
                if (tracks.length == 1 && track != null) {
                    addTracks(tracks, 4, tag, startPlayPos);
                } else {
                    addTracks(tracks, 7, tag, startPlayPos);
                }
                if (track != null) {
                    playTrack(track);
                } else {
                    resume();
                }
            } else {
                // Without add, the first 1000 tracks are appended with type 0, and playback is not
                // started.
                if (tracks.length > 1000) {
                    tracks = Arrays.copyOf(tracks, 1000);
                }
                addTracks(tracks, 0, tag, -1);
            }
            broadcastState(0);
        }
    }

    /**
     * Example: with 990 tracks queued and 20 new ones, 10 are removed first. Each removal takes
     * position 0, or the last position while the current position is 0, and the counts are read
     * again after each removal.
     */
    private void addTracks(DmTrack[] tracks, int type, long tag, int startPlayPos) {
        int N = tracks.length;
        // the queue holds at most 1000 tracks; make room first
        if (1000 - getCurrentList().trackCount() < N) {
            int deleteNum = N - (1000 - getCurrentList().trackCount());
            for (int i = 0; i < deleteNum; i++) {
                int pos = 0;
                if (getCurrentList().currPos() == 0) {
                    pos = getCurrentList().trackCount() - 1;
                }
                getCurrentList().removeTrack(pos);
            }
        }
        getCurrentList().addTracks(tracks, type, tag, startPlayPos);
    }

    public void stop() {
        stopPlayer();
    }

    /**
     * The player is checked for null again under lock before stopping. The buffer status is then
     * set to 100, focus is given up and the stop state is announced.
     */
    void stopPlayer() {
        if (player != null) {
            paused = false;
            playRequested = false;
            synchronized (lock) {
                if (player != null) {
                    player._stop();
                }
            }
            player.setCurrentBufferStatus(100);
            if (DeviceSupport.supportsAudioFocus()) {
                AudioFocusHelper.abandonFocus();
            }
            scheduleStopForeground();
            broadcastState(1);
        }
    }

    public static IAudioPlayer.PlayState getPlayState() {
        return player.getPlayState();
    }

    public static boolean isNativeDecoder() {
    	return player.getM_native_decoder();
    }
    
    public static double getDownloadAvgSpeed() {
        return player._getDownloadAvgSpeed();
    }

    public static int getBufferStatus() {
        return player.getCurrentBufferStatus();
    }

    public static int getPlayDownRate() {
        return player.getCurrentPlayDownRate();
    }

    public static void setPlayDownRate(int buffertime) {
        player.setCurrentPlayDownRate(buffertime);
    }

    public static void setPosition(int pos) {
        player.setCurrentPosition(pos);
    }

    /**
     * Calls stopForeground(true) on the service, cancels notification 1 and flushes the debug log.
     * Any failure is printed and ignored.
     */
    void releaseForeground() {
        try {
            if (service instanceof Service) {
                stopArgs[0] = true;
                stopForegroundMethod.invoke(service, stopArgs);
            }
            notificationManager.cancel(1);
            DebugLog.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
