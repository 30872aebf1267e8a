/*
 * Runs an Android service that gives every bound client the same PlayerBinder, and turns start
 * intents with known action strings into messages for a main-looper Handler, whose callback drives
 * the shared player and playlist manager. onCreate registers the service with the player and
 * builds the handler, so onStart relies on onCreate having run first. The static callbacks list is
 * shared with PlayerBinder, which registers and unregisters remote listeners on it.
 */
package com.garvolio.dms.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;

import com.garvolio.androidtv.activity.InitActivity;
import com.garvolio.api.PlayerCallback;
import com.garvolio.app.GarvolioApp;
import com.garvolio.debug.DebugLog;
import com.garvolio.dms.logic.LyricManager;
import com.garvolio.dms.logic.PlayerController;
import com.garvolio.dms.logic.PlaylistManager;
import com.garvolio.dms.player.MediaFile;
import com.garvolio.jni.DmCurrentList;
import com.garvolio.jni.DmTrack;
import com.garvolio.androidtv.util.ToastHelper;

public class DMCoreService extends Service implements Handler.Callback{
	private PlayerBinder api = new PlayerBinder();
	/**
	 * Static and assigned in onCreate, bound to the main looper with this service as callback, so
	 * every command queued by onStart is handled by handleMessage on the main thread.
	 */
	private static Handler mainHandler;

	
	/**
	 * Shared registry of remote PlayerCallback listeners; being static, PlayerBinder reaches it
	 * without holding a reference to the service.
	 */
	public static final RemoteCallbackList<PlayerCallback> callbacks = 
			new RemoteCallbackList<PlayerCallback>(); 

	@Override
	public IBinder onBind(Intent intent) {
		// Every binding gets this one PlayerBinder, so its shuffle and start index fields are
		// shared by all clients.
		return api;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		DebugLog.trace();
		
		try {
			// Registers this service with the player in app-wide storage; if this or the next
			// steps throw, the exception is printed and the handler is never created.
			GarvolioApp.storage.getPlayer().setService(this);
			String message = "support media>>" + MediaFile.GarvolioSurportMediaFiles;
			DebugLog.log();
			mainHandler = new Handler(this.getMainLooper(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		DebugLog.trace();
		super.onDestroy();
	};
	
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// On Android the intent can be null when the system restarts the service, so it is checked
		// before its action is read.
		if (intent != null){
			// Each recognized action is posted rather than handled inline, so commands run in
			// order on the main looper; unknown actions are ignored.
			String action = intent.getAction();
			if ("com.garvolio.core.play_pause".equals(action)){
				mainHandler.obtainMessage(MSG_TOGGLEPLAY).sendToTarget();
			}else if ("com.garvolio.core.play_next".equals(action)){
				mainHandler.obtainMessage(MSG_NEXT).sendToTarget();
			}else if ("com.garvolio.core.play_pre".equals(action)){
				mainHandler.obtainMessage(MSG_PREVIOUS).sendToTarget();
			}else if ("com.garvolio.core.play_pause_notification".equals(action)){
				mainHandler.obtainMessage(MSG_TOGGLEPLAY_NOTIFICATION).sendToTarget();
			}else if ("com.garvolio.core.like".equals(action)){
				mainHandler.obtainMessage(MSG_LIKE).sendToTarget();
			}else if ("com.garvolio.core.enter_launcher".equals(action)){
				mainHandler.obtainMessage(MSG_LAUNCHER).sendToTarget();
			}else if ("com.garvolio.core.play_mode".equals(action)){
				mainHandler.obtainMessage(MSG_PLAYMODEL).sendToTarget();
			}else if("com.duomo.core.cancle_notify".equals(action)){
				mainHandler.obtainMessage(MSG_CANCEL_NOTIFICATION).sendToTarget();
			}
		}
		
	}
	
	/**
	 * Codes carried in Message.what from onStart to handleMessage; each value must stay distinct
	 * for the switch.
	 */
	public static final int MSG_TOGGLEPLAY = 1;
	public static final int MSG_NEXT= 2;
	public static final int MSG_PREVIOUS= 3;
	public static final int MSG_LIKE= 4;
	public static final int MSG_LAUNCHER= 5;
	public static final int MSG_PLAYMODEL= 6;
	public static final int MSG_CANCEL_NOTIFICATION = 8;
	public static final int MSG_TOGGLEPLAY_NOTIFICATION= 7;
	
	@Override
	public boolean handleMessage(Message msg) {
		// Player and playlist manager are fetched fresh for each message and may be null, which is
		// why most cases check before acting.
		PlayerController player = GarvolioApp.storage.getPlayer();
		PlaylistManager playlistManager = GarvolioApp.storage.getPlaylistManager();
		switch(msg.what){
		case MSG_TOGGLEPLAY:
			if (player != null) {
				// Toggles on the requested state, not the actual playback state, so a play that
				// was asked for but has not started yet is paused.
				if (player.isPlayRequested()) {
					player.pause(true);
				} else {
					player.resume();
				}
			}
			break;
		case MSG_NEXT:
			if (player != null) {
				player.playNext(true);
			}
			break;
		case MSG_PREVIOUS:
			if (player != null) {
				player.playPrevious();
			}
			break;
		case MSG_LIKE:
			// Removes the current track from a playlist if it is there, otherwise adds it, so
			// repeated like messages flip membership; nothing happens when no track is playing.
			if (player != null && playlistManager != null && player.getPlayingTrack() != null) {
				if (PlaylistManager.containsTrack(player.getPlayingTrack())) {
					PlaylistManager.removeTracks(player.getCurrentTrack());
				} else {
					PlaylistManager.addTracks(new DmTrack[]{player.getCurrentTrack()});
				}
			}
			break;
		case MSG_LAUNCHER:
			// Pauses lyrics, then brings InitActivity forward with the launcher action;
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
			// non-activity context.
			Intent i = new Intent(GarvolioApp.storage.getContext(), InitActivity.class);
			i.setAction("com.garvolio.core.enter_launcher");
			LyricManager.getInstance().pause();
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			GarvolioApp.storage.getContext().startActivity(i);
			break;
		case MSG_PLAYMODEL:
			// cycles through the player's internal play modes
			if (player != null) {
				// The cycle runs LOOP to RANDOM to SINGLE to ORDER, and any other value, ORDER
				// included, goes back to LOOP; each step shows a toast naming the new mode.
				int playMode = player.getPlayMode();
				if (playMode == DmCurrentList.MODE_LOOP) {
					player.setPlayMode(DmCurrentList.MODE_RANDOM);
					ToastHelper.show("随机播放");
				} else if (playMode == DmCurrentList.MODE_RANDOM) {
					player.setPlayMode(DmCurrentList.MODE_SINGLE);
					ToastHelper.show("单曲循环");
				} else if (playMode == DmCurrentList.MODE_SINGLE) {
					player.setPlayMode(DmCurrentList.MODE_ORDER);
					ToastHelper.show("顺序播放");
				} else{
					player.setPlayMode(DmCurrentList.MODE_LOOP);
					ToastHelper.show("循环播放");
				}
			}
			break;
		// Same toggle as MSG_TOGGLEPLAY, kept under its own code for the notification action.
		case MSG_TOGGLEPLAY_NOTIFICATION:
			if (player != null) {
				if (player.isPlayRequested()) {
					player.pause(true);
				} else {
					player.resume();
				}
			}
			break;
		case MSG_CANCEL_NOTIFICATION:
			// Only pauses; a player that is not asked to play is left as it is.
			if (player != null) {
				if (player.isPlayRequested()) {
					player.pause(true);
				}
			}
			break;
		}
		// Returns true for every code, unknown ones included, so the Handler's own handleMessage
		// is never invoked.
		return true;
	}
	
}
