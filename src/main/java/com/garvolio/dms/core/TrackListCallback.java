package com.garvolio.dms.core;

import com.garvolio.androidtv.handler.BaseHandler;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.dms.logic.PlaylistManager;
import com.garvolio.jni.DmTrack;

import org.json.JSONArray;
import org.json.JSONObject;

final class TrackListCallback extends BaseHandler<JsonResponseHandler>{
	
	final PlayerBinder service;
	
	TrackListCallback(PlayerBinder s){
		service = s;
	}

	@Override
	public final boolean canHandle(final JsonResponseHandler handler) {
		if (handler != null && handler.error.code == 0 && handler.getJson() != null) {
			JSONObject obj =handler.getJson();
			JSONArray array = obj.optJSONArray("tracks");
			if (array != null && array.length() > 0) {
				DmTrack[] tracks = new DmTrack[array.length()];
				JSONObject json;
				for (int i=0; i<array.length(); i++) {
					json = array.optJSONObject(i);
					GarvolioApp.storage.getPlaylistManager();
					tracks[i] = PlaylistManager.createTrack(json);
				}
					if(service.shuffle){
						if(service.startIndex >= tracks.length || service.startIndex < 0){
							return false;
						}
					}else{
						service.startIndex = 0;
					}
				
				 GarvolioApp.storage.getPlayer().clearPlaylist();
				 GarvolioApp.storage.getPlayer().playTracks(service.shuffle, tracks, tracks[service.startIndex], -1, 0);
			}
		}
		return super.canHandle(handler);
	}
	
}
