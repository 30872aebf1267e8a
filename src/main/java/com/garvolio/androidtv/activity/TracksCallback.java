/*
 * Plays the tracks from a response without showing or hiding the loader. A non-empty JSON "tracks"
 * array becomes a DmTrack array that replaces the player's queue, starting at its first element.
 * Any failure, including an error code inside an existing response, goes straight to a network
 * check with nothing logged.
 */
package com.garvolio.androidtv.activity;

import com.garvolio.androidtv.handler.BaseHandler;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.dms.logic.PlaylistManager;
import com.garvolio.jni.DmTrack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取歌曲信息的回调
 */
final class TracksCallback extends BaseHandler<JsonResponseHandler> {
    
    final PlayActivity activity;
    
    TracksCallback(final PlayActivity playActivity) {
        this.activity = playActivity;
    }
    
    @Override
    public final boolean canHandle(final JsonResponseHandler response) {
        if (response != null && response.error.code == 0
            && response.getJson() != null) {
            JSONArray jsonArray = response.getJson().optJSONArray("tracks");
            if (jsonArray != null && jsonArray.length() > 0) {
                DmTrack[] tracks = new DmTrack[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObject = jsonArray.optJSONObject(i);
                    tracks[i] =
                        PlaylistManager.createTrack(jObject);
                }
                
                GarvolioApp.storage.getPlayer().playTracks(
                    true, tracks, tracks[0], -1, 0);
            }
        } else {
            NetworkChecker.checkNetwork(activity);
        }
        // Returns false in every case, instead of deferring to BaseHandler as the other callbacks
        // do.
        return false;
    }
}
