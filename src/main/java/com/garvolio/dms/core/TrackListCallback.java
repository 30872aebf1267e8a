/*
 * Handles the asynchronous track fetch started by PlayerBinder: on a successful JSON response it
 * builds DmTrack objects from the tracks array, picks the start track from the binder's shuffle
 * and startIndex, clears the player's current list and starts playback. The binder reference is
 * how each request's settings reach this handler.
 */
package com.garvolio.dms.core;

import com.garvolio.androidtv.handler.BaseHandler;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.dms.logic.PlaylistManager;
import com.garvolio.jni.DmTrack;

import org.json.JSONArray;
import org.json.JSONObject;

final class TrackListCallback extends BaseHandler<JsonResponseHandler>{
	
	final PlayerBinder binder;
	
	TrackListCallback(PlayerBinder binder){
		this.binder = binder;
	}

	@Override
	public final boolean canHandle(final JsonResponseHandler handler) {
		// Acts only when the response has error code 0, JSON and a non-empty tracks array; the
		// base class's canHandle decides the return value in every other path.
		if (handler != null && handler.error.code == 0 && handler.getJson() != null) {
			JSONObject response =handler.getJson();
			JSONArray array = response.optJSONArray("tracks");
			if (array != null && array.length() > 0) {
				DmTrack[] tracks = new DmTrack[array.length()];
				JSONObject json;
				for (int i=0; i<array.length(); i++) {
					json = array.optJSONObject(i);
					GarvolioApp.storage.getPlaylistManager();
					tracks[i] = PlaylistManager.createTrack(json);
				}
					// With shuffle, startIndex must fall inside the fetched tracks or nothing
					// plays, for example index 5 with 3 tracks returns false; without shuffle
					// playback starts at the first track.
					if(binder.shuffle){
						if(binder.startIndex >= tracks.length || binder.startIndex < 0){
							return false;
						}
					}else{
						binder.startIndex = 0;
					}
				
				 GarvolioApp.storage.getPlayer().clearPlaylist();
				 GarvolioApp.storage.getPlayer().playTracks(binder.shuffle, tracks, tracks[binder.startIndex], -1, 0);
			}
		}
		return super.canHandle(handler);
	}
	
}
