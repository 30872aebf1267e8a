/*
 * Lazily created singleton that owns the app's logic components and reacts to system broadcasts.
 * init runs once under the instance monitor: it creates or fetches the bitrate selector, playlist
 * manager, data manager, login manager and player, registers DMReceiver once on the application
 * context, then wakes waiting threads. Each getter holds the same monitor and blocks in
 * waitForInit until that has happened. DMReceiver pauses playback and turns off headset control
 * for calls, restores both when the call goes idle, and also handles headset, connectivity,
 * noisy-audio and shutdown broadcasts.
 */
package com.garvolio.dms.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.telephony.TelephonyManager;

import com.garvolio.androidtv.util.ToastHelper;
import com.garvolio.app.GarvolioApp;
import com.garvolio.app.PlaybackSettings;
import com.garvolio.debug.DebugLog;
import com.garvolio.dms.player.DmMediaButtonRecv;
import com.garvolio.util.network.NetworkUtil;

import lombok.SneakyThrows;

public class ServiceLocator
{
    private static ServiceLocator instance;
    private static boolean active = true;
    private Context appContext;
    private LoginManager loginManager;
    private PlayerController player;
    private boolean initialized;
    private BitrateSelector bitrateSelector;
    private PlaylistManager playlistManager;
    private DataManager dataManager;
    private DMReceiver phoneReceiver;
    private IntentFilter receiverFilter;
    // Set when a call turned off headset control, so it is turned back on once the call ends.
    public static boolean headsetControlSuspended;
    /**
     * Set when an outgoing call or ringing pauses audio that was playing, so the idle call state
     * resumes playback the call stopped, not playback the user paused.
     */
    public static boolean pausedByPhone;
    boolean suspended;
    private ServiceConnection serviceConnection;
    
    private ServiceLocator() {
        this.initialized = false;
        this.suspended = false;
        this.serviceConnection = new PlayerServiceConnection(this);
    }
    
    /**
     * The class lock makes concurrent first calls share one instance.
     */
    public static ServiceLocator getInstance() {
        synchronized (ServiceLocator.class) {
            if (ServiceLocator.instance == null) {
                ServiceLocator.instance = new ServiceLocator();
            }
            return ServiceLocator.instance;
        }
    }
    
    /**
     * Lombok's SneakyThrows lets the checked Exception for a null context escape without a throws
     * clause.
     */
    @SneakyThrows
    public final void init(final Context context) {
        if (context == null) {
            throw new Exception("dammit context is null !!! ");
        }
        // This runs on every call, before the once-only block, so a later init still refreshes the
        // stored application context.
        this.appContext = context.getApplicationContext();
        synchronized (this) {
            // initialized is set first and inside the monitor, so a second caller skips the whole
            // block.
            if (!this.initialized) {
                this.initialized = true;
                this.bitrateSelector = BitrateSelector.getInstance();
                this.playlistManager = PlaylistManager.getInstance();
                this.dataManager = DataManager.getInstance();
                // Creates the login manager here if none exists yet, and otherwise reuses the
                // existing one.
                if (LoginManager.instance == null) {
                    LoginManager.instance = new LoginManager();
                }
                this.loginManager = LoginManager.instance;
                ServiceLocator.active = true;
                // Registers the receiver at most once per instance; the filter covers call,
                // phone-state, connectivity, headset, noisy-audio, shutdown, a desk-lyric action
                // and an auth action.
                if (this.phoneReceiver == null) {
                    (this.receiverFilter = new IntentFilter("android.intent.action.NEW_OUTGOING_CALL")).addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    this.receiverFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    this.receiverFilter.addAction("com.tencent.auth.BROWSER");
                    this.receiverFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
                    this.receiverFilter.addAction("android.intent.action.ACTION_SHUTDOWN");
                    this.receiverFilter.addAction("android.intent.action.PHONE_STATE");
                    this.receiverFilter.addAction("com.garvolio.desklyric.unclock");
                    this.receiverFilter.addAction("com.tencent.auth.BROWSER");
                    this.receiverFilter.addAction("android.intent.action.HEADSET_PLUG");
                    // Highest priority puts this receiver first among receivers of ordered
                    // broadcasts such as the outgoing-call one.
                    this.receiverFilter.setPriority(Integer.MAX_VALUE);
                    this.phoneReceiver = new DMReceiver();
                    this.appContext.registerReceiver(this.phoneReceiver, this.receiverFilter);
                }
                // The player is built last, from GarvolioApp.appContext rather than the passed
                // context.
                this.player = PlayerController.getInstance(GarvolioApp.appContext);
                // Wakes every getter blocked in waitForInit; it has to run inside this
                // synchronized block.
                this.notifyAll();
            }
        }
    }
    
    public final void stop() {
        // getPlayer blocks until init has run.
        this.getPlayer().release();
    }
    
    public final Context getContext() {
        return this.appContext;
    }
    
    // Blocks until init() has run when the requested component is not available yet.
    private void waitForInit(final Object lock) {
        try {
            // Callers hold this monitor, which wait() requires. It waits for a single wakeup: if
            // init still has not run afterwards it throws, and an interrupt only prints the stack
            // trace, so the getter may then return null.
            if (lock == null || !this.initialized) {
                this.wait();
                if (!this.initialized) {
                    throw new RuntimeException("Error ServiceLocator class is not initialized!");
                }
            }
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    public final DataManager getDataManager() {
        synchronized (this) {
            this.waitForInit(this.dataManager);
        }
        return this.dataManager;
    }
    
    public final BitrateSelector getBitrateSelector() {
        synchronized (this) {
            this.waitForInit(this.bitrateSelector);
        }
        return this.bitrateSelector;
    }
    
    public final LoginManager getLoginManager() {
        synchronized (this) {
            this.waitForInit(this.loginManager);
        }
        return this.loginManager;
    }
    

    public final PlaylistManager getPlaylistManager() {
        synchronized (this) {
            this.waitForInit(this.playlistManager);
        }
        return this.playlistManager;
    }
    
    public final PlayerController getPlayer() {
        synchronized (this) {
            this.waitForInit(this.player);
        }
        return this.player;
    }

    /**
     * Keeps no state of its own; the call flags it uses live in static fields of ServiceLocator
     * and PlaybackSettings.
     */
    public static class DMReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A null intent is ignored.
            if (intent != null) {
                final String action = intent.getAction();
                new StringBuilder("PHONE_STATE:>>>>>>>>>>>>>>>>>>>>>>>>").append(action);
                DebugLog.trace();
                // An outgoing call turns headset control off and pauses audio that is playing,
                // recording each change in a static flag so the idle state can undo it.
                if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
                    if (PlaybackSettings.activeHeadsetControl) {
                        PlaybackSettings.activeHeadsetControl = false;
                        ServiceLocator.headsetControlSuspended = true;
                    }
                    GarvolioApp.storage.getPlayer();
                    if (PlayerController.isPlaying()) {
                        GarvolioApp.storage.getPlayer().pause(false);
                        ServiceLocator.pausedByPhone = true;
                    }
                }
                else if (action.equals("android.intent.action.PHONE_STATE")) {
                    // Idle undoes what ringing or an outgoing call did; off-hook changes nothing,
                    // so audio paused at ringing stays paused through the call.
                    final String callState = intent.getStringExtra("state");
                    if (callState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
                        if (ServiceLocator.headsetControlSuspended) {
                            PlaybackSettings.activeHeadsetControl = true;
                            ServiceLocator.headsetControlSuspended = false;
                        }
                        if (ServiceLocator.pausedByPhone) {
                            GarvolioApp.storage.getPlayer().resume();
                            ServiceLocator.pausedByPhone = false;
                        }
                    }
                    else if (!callState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        if (callState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                            // Ringing does the same as an outgoing call. Example: music is playing
                            // and the phone rings, so pausedByPhone becomes true; the call is
                            // answered (off-hook, no change) and then ends (idle), so the player
                            // resumes and the flag clears.
                            if (PlaybackSettings.activeHeadsetControl) {
                                PlaybackSettings.activeHeadsetControl = false;
                                ServiceLocator.headsetControlSuspended = true;
                            }
                            GarvolioApp.storage.getPlayer();
                            if (PlayerController.isPlaying()) {
                                new StringBuilder("PHONE_STATE:cause pause>>>>>>>>>>>>>>>>>>>>>>>>").append(action);
                                DebugLog.trace();
                                GarvolioApp.storage.getPlayer().pause(false);
                                ServiceLocator.pausedByPhone = true;
                            }
                        }
                    }
                }
                else if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
                    // Only a plug-in (state 1) with headset control on registers the media button
                    // receiver; unplugging does nothing here.
                    if (intent.getIntExtra("state", 0) == 1 && PlaybackSettings.activeHeadsetControl) {
                        DmMediaButtonRecv.regMediaBtnEventReceiver();
                    }
                }
                else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    // The network type reaches the session and the listeners before any toast or
                    // pause.
                    final int networkType = NetworkUtil.getNetworkType(context);
                    NetworkUtil.updateNetworkState();
                    GarvolioApp.serviceManager.getSession().setnetworktype(networkType);
                    NetworkUtil.notifyNetworkChanged();
                    // A type of 1 also shows a toast.
                    if (networkType == 1) {
                        ToastHelper.makeToast(context, "网络已经断开,请连接网络后继续使用").show();
                    }
                    // Every connectivity change pauses the player when storage and its player are
                    // non-null, passing false as the call pauses do.
                    if (GarvolioApp.storage != null && GarvolioApp.storage.getPlayer() != null) {
                        GarvolioApp.storage.getPlayer().pause(false);
                    }
                }
                else if (!intent.getAction().equals("com.garvolio.desklyric.unclock") && !intent.getAction().equals("com.tencent.auth.BROWSER")) {
                    if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
                        // Noisy audio pauses with true only when the pause-on-unplug setting is
                        // on.
                        if (PlaybackSettings.pauseWhenHeadsetPulledOut) {
                            GarvolioApp.storage.getPlayer().pause(true);
                        }
                    }
                    else if ("android.intent.action.ACTION_SHUTDOWN".equals(intent.getAction())) {
                        // Shutdown pauses with true regardless of settings.
                        GarvolioApp.storage.getPlayer().pause(true);
                    }
                }
            }
        }
    }
}
