/*
 * Implements the PlayerStub remote interface by forwarding each call to the player, playlist
 * manager, data manager or HTTP helpers held in GarvolioApp. Track-list requests are asynchronous:
 * setTrack and setTrackList store shuffle and startIndex on this binder and ask the data manager
 * to fetch tracks by id, and the shared TrackListCallback later reads those two fields to start
 * playback. Play modes cross the interface as the numbers 4097 to 4100 and are translated to and
 * from DmCurrentList modes. Remote callbacks are kept in DMCoreService's static list.
 */
package com.garvolio.dms.core;

import android.content.Intent;
import android.util.Log;

import com.garvolio.api.APITrack;
import com.garvolio.api.PlayerCallback;
import com.garvolio.api.PlayerStub;
import com.garvolio.api.playlist.PlaylistLoader;
import com.garvolio.app.GarvolioApp;
import com.garvolio.debug.DebugLog;
import com.garvolio.debug.PvLogger;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.logic.LyricCallback;
import com.garvolio.dms.logic.PlayerController;
import com.garvolio.dms.logic.PlaylistManager;
import com.garvolio.jni.DmCurrentList;
import com.garvolio.jni.DmPlayList;
import com.garvolio.jni.DmTrack;
import com.garvolio.util.misc.StringUtils;
import com.garvolio.androidtv.util.ToastHelper;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API服务类
 */
public final class PlayerBinder extends PlayerStub.Stub {
	/**
	 * Read by TrackListCallback when fetched tracks arrive; each new request overwrites it, so it
	 * describes the most recent request.
	 */
	boolean shuffle = false;
	/**
	 * Index into the fetched track array of the first track to play; honored only when shuffle is
	 * true, otherwise the callback resets it to 0.
	 */
	int startIndex = 0;
	
	/**
	 * One callback instance serves every fetch made by this binder and reads shuffle and
	 * startIndex back through the reference passed here.
	 */
	private LyricCallback listener = new TrackListCallback(this);
	@Override
	public final void registerCallback(PlayerCallback callback) {
		// Null callbacks are ignored instead of being passed to the RemoteCallbackList.
		if (callback != null) {
			DMCoreService.callbacks.register(callback);
		}
	}

	@Override
	public final void unregisterCallback(PlayerCallback callback) {
		if (callback != null) {
			DMCoreService.callbacks.unregister(callback);
		}
	}

	@Override
	public final APITrack getCurrentTrack() {
		// Wraps the player's track in a new APITrack so it can cross the binder; returns null when
		// there is no current track.
		DmTrack track = GarvolioApp.storage.getPlayer().getCurrentTrack();
		APITrack apiTrack = null;
		if (track != null) {
			apiTrack = new APITrack();
			apiTrack.setDmTrack(track);
		}
		return apiTrack;
	}

	@Override
	public final void setTrack(APITrack track) {
		// Only the id field of the track's JSON is used; a null JSON does nothing, and a parse
		// failure is logged and drops the request.
		if(track.getJson() != null){
			try {
				JSONObject json = new JSONObject(track.getJson());
				// A single-track request always starts unshuffled, which makes the callback start
				// from index 0.
				shuffle = false;
				GarvolioApp.storage.getDataManager().fetchTracksAsync(json.optString("id"), listener);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("TrackList json", "json转换异常" + track.getJson());
			}
		}
	}
	
	@Override
	public final void resume() {
		GarvolioApp.storage.getPlayer().resume();
	}

	@Override
	public final void togglePlay() {
		PlayerController player = 
				GarvolioApp.storage.getPlayer();
		// Unlike the service's toggle, this checks isPlaying, the actual playback state, not the
		// requested one.
		if (player.isPlaying()) {
			GarvolioApp.storage.getPlayer().pause(true);
		} else {
			GarvolioApp.storage.getPlayer().resume();
		}
	}
	
	@Override
	public final void stop() {
		GarvolioApp.storage.getPlayer().stop();
	}

	@Override
	public final void next() {
		GarvolioApp.storage.getPlayer().playNext(true);
	}

	@Override
	public final void previous() {
		GarvolioApp.storage.getPlayer().playPrevious();
	}

	// maps the API play mode values to the player's internal ones
	@Override
	public final void setPlayMode(int playerMode) {
		// Values 4097 to 4100 become SINGLE, LOOP, ORDER and RANDOM; any other value passes
		// through unchanged and reaches the player as it is.
		if (playerMode == 4097) {
			playerMode = DmCurrentList.MODE_SINGLE;
		} else if (playerMode == 4098){
			playerMode = DmCurrentList.MODE_LOOP;
		} else if (playerMode == 4099){
			playerMode = DmCurrentList.MODE_ORDER;
		} else if (playerMode == 4100){
			playerMode = DmCurrentList.MODE_RANDOM;
		}
		GarvolioApp.storage.getPlayer().setPlayMode(playerMode);
	}

	// maps the player's internal play mode back to the API value
	@Override
	public final int getPlayMode() {
		// Inverse of setPlayMode, for example MODE_ORDER is reported as 4099; an internal mode it
		// does not know is returned unchanged.
		int playerMode = GarvolioApp.storage.getPlayer().getPlayMode();
		if (playerMode == DmCurrentList.MODE_ORDER) {
			playerMode = 4099;
		} else if (playerMode == DmCurrentList.MODE_LOOP){
			playerMode = 4098;
		} else if (playerMode == DmCurrentList.MODE_SINGLE){
			playerMode = 4097;
		} else if (playerMode == DmCurrentList.MODE_RANDOM){
			playerMode = 4100;
		}
		
		return playerMode;
	}

	@Override
	public final boolean isPlaying() {
		PlayerController player = 
				GarvolioApp.storage.getPlayer();
		return PlayerController.isPlaying();
	}

	@Override
	public final boolean addToPlaylist(APITrack track) {
		// Returns false for a null track or one without a DmTrack; otherwise returns the playlist
		// manager's result.
		if(track != null){
			DmTrack dmtrack = track.getDmTrack();
			if (dmtrack != null){
				PlaylistManager playlistManager = GarvolioApp.storage.getPlaylistManager();
				return playlistManager.addTracks(new DmTrack[]{dmtrack});
			}
		}
		return false;
	}

	@Override
	public final boolean playTrack(APITrack track) {
		if (track != null) {
			DmTrack dmtrack = track.getDmTrack();
			if (dmtrack != null) {
				// Plays the single track unshuffled with -1 as the mode argument, and reports
				// whether the track is valid, not whether playback started.
				GarvolioApp.storage.getPlayer().playTracks(false, new DmTrack[] { dmtrack }, null, -1, 0);
				return dmtrack.isValidateTrack();
			}
		}

		return false;
	}

	@Override
	public final void openView(String path) {
		// Only player_view is handled: it starts DMCoreService with the launcher action, which
		// ends in MSG_LAUNCHER bringing InitActivity forward; any other path is ignored.
		if (!StringUtils.isEmpty(path)) {// 判断空
			if("player_view".equals(path)){
				Intent i = new Intent(GarvolioApp.storage.getContext(), DMCoreService.class);
				i.setAction("com.garvolio.core.enter_launcher");
				GarvolioApp.storage.getContext().startService(i);
			}
		}
		
	}

	@Override
	public final void showToast(String text) {
		ToastHelper.show(text);
	}
	
	@Override
	public final String getAtom() {
		return GarvolioApp.serviceManager.getSession().getAtom();
	}

	@Override
	public final byte[] fetchBytes(String url) {
		// Synchronous HTTP call; when invoked remotely it runs on a binder thread, and the bytes
		// from HttpRequests are returned as they are.
		return HttpRequests.fetchBytes(url, null, true);
	}

	@Override
	public final byte[] post(String url, byte[] data) {
		return HttpRequests.post(false, 0, url, data, null);
	}

	@Override
	public final void log(String key, String value) {
		PvLogger.getInstance().record(key, value);
	}

	@Override
	public final void loadPlaylist(String uid, String icons) {
		PlaylistLoader.loadPlaylist(uid, icons);
	}

	@Override
	public final String getImageUrl(String url, int width, int height) {
		// Resolution order: empty input gives an empty string; a localfile: prefix of 10
		// characters is stripped; a path to an existing file is returned as it is; otherwise the
		// data manager builds a sized URL. For example localfile:/sdcard/a.jpg yields
		// /sdcard/a.jpg when that file exists.
		String realUrl = "";
		if (StringUtils.isEmpty(url)) {
			return realUrl;
		}
		
		if (url.startsWith("localfile:")) {
			url = url.substring(10);
		}
		
		File f = new File(url);
		if (f.exists()) {
			realUrl = url;
		}
		
		if (StringUtils.isEmpty(realUrl)) {
			realUrl = GarvolioApp.storage.getDataManager().buildImageUrl(url, width, height);
		}

		return realUrl;
	}

	@Override
	public final void playLocalList() {
		PlaylistManager manager = GarvolioApp.storage.getPlaylistManager();
		DmPlayList playList = manager.getDefaultPlaylist();
		// Copies every track of the default playlist into an array and plays it shuffled with
		// MODE_RANDOM; a missing or empty playlist only shows a toast.
		if (playList != null && playList.numTracks() > 0) {
			int tracksNum = playList.numTracks();
			DmTrack[] tracks = new DmTrack[tracksNum];
			for (int i = 0; i < tracksNum; i++) {
				tracks[i] = playList.track(i);
			}
			GarvolioApp.storage.getPlayer().playTracks(true, tracks, null, DmCurrentList.MODE_RANDOM, 0);
		} else {
			ToastHelper.show("本地列表为空，请打开示例播放器扫描歌曲");
		}

	}
	
	
	@Override
	public final String getLocalPath() {
		DmTrack track = GarvolioApp.storage.getPlayer().getCurrentTrack();
		// Result is null when there is no current track, an empty string for a track without a
		// local file, and the local path otherwise.
		String path = null;
		if(track != null){
			if(track.isLocal() && track.hasLocalFile()){
				path = track.localMedia().localpath();
				String message = "sample  =  " + path;
				DebugLog.log();
			}else{
				path = "";
			}
		}
		return path;
	}

	@Override
	public final byte[] getArtwork() {
		return GarvolioApp.storage.getPlayer().getArtwork();
	}

	/**
	 * @param list 整张列表
	 * @param index 播放位置
	 */
	@Override
	public final void setTrackList(boolean shuffle, List list, int index) {
		// Stores shuffle and index for TrackListCallback, then joins each track's JSON id into one
		// comma-separated string, for example ids 12 and 34 give "12,34," with a trailing comma,
		// fetched in a single request. Tracks whose JSON fails to parse are left out of the
		// string. An empty list sends no request but still overwrites both fields.
		this.shuffle = shuffle;
		this.startIndex = index;
		StringBuilder sb = null;
		final int count = list.size();
		if(count > 0) {
			sb = new StringBuilder();
			Log.d("TrackList count", "" + count);
			for(int i=0;i<count;i++){
				Log.d("TrackList", ((APITrack)list.get(i)).getJson());
				try {
					JSONObject json = new JSONObject(((APITrack)list.get(i)).getJson());
					sb.append(json.optString("id") + ",");
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("TrackList json", "json转换异常:" + ((APITrack)list.get(i)).getJson());
				}
			}

			Log.d("TrackList id", sb.toString());
			GarvolioApp.storage.getDataManager().fetchTracksAsync(sb.toString(), listener);
		}
	}

	@Override
	public final void playAt(int position) {
		Log.i("playListSong",position+"");
		// The position goes straight to the player; no range check is made here.
		GarvolioApp.storage.getPlayer().playPosition(position);
	}

	@Override
	public final int getCurrentPosition() {
		return GarvolioApp.storage.getPlayer().getCurrentList().currPos();
	}
}
