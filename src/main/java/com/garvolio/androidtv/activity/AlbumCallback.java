package com.garvolio.androidtv.activity;

import android.util.Log;

import com.garvolio.androidtv.handler.BaseHandler;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.dms.logic.PlaylistManager;
import com.garvolio.jni.DmTrack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取歌曲信息
 */
final class AlbumCallback extends BaseHandler<JsonResponseHandler> {
    
    final PlayActivity activity;
    
    AlbumCallback(final PlayActivity playActivity) {
        this.activity = playActivity;
    }
    
    @Override
    public final void onStart() {
        PlayActivity.showLoading(activity);
    }
    
    /**
     * The loading indicator is hidden first, whether the response succeeds or fails.
     */
    @Override
    public final boolean canHandle(final JsonResponseHandler response) {
        PlayActivity.hideLoading(activity);
        // A response counts as a success only if it is non-null, has error code 0 and has a JSON
        // body.
        if (response != null && response.error.code == 0
            && response.getJson() != null) {
            JSONArray jsonArray = response.getJson().optJSONArray("tracks");
            // A missing or empty "tracks" array starts no playback.
            if (jsonArray != null && jsonArray.length() > 0) {
                DmTrack[] tracks = new DmTrack[jsonArray.length()];
                
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(j);
                    tracks[j] =
                        PlaylistManager.createTrack(jsonObject);
                }// for 循环结束
                // The whole array is handed to the player, and playback starts at the first track.
                GarvolioApp.storage.getPlayer().playTracks(
                    true, tracks, tracks[0], -1, 0);
            }
        } else {
            // A server error is only logged. A null response means no reply came, so the network
            // check is run instead.
            if (response != null)
                Log.d("PlayActivity",
                    "获取单首歌信息错误    errorCode: " + response.error.code
                        + " ,errorMsg: " + response.error.message);
            else
                NetworkChecker.checkNetwork(activity);
        }
        return super.canHandle(response);
    }
}
