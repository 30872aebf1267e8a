/*
 * Handles the response of the hot-songs request. The loader shows when the request starts. On
 * success, a DmTrack is built for each entry of the JSON "tracks" array, and the list replaces the
 * player's queue, starting at its first track. A failure that has a response is only logged, and a
 * missing response runs a network check.
 */
package com.garvolio.androidtv.activity;

import android.util.Log;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.handler.BaseHandler;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.dms.logic.PlaylistManager;
import com.garvolio.jni.DmTrack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取热门歌手信息
 */
final class HotSongsCallback extends BaseHandler<JsonResponseHandler> {
    
    final PlayActivity activity;
    
    HotSongsCallback(final PlayActivity playActivity) {
        this.activity = playActivity;
    }
    
    @Override
    public final void onStart() {
        PlayActivity.showLoading(activity);
    }
    
    /**
     * On success the tracks are queued and played, and the resume button is switched to the pause
     * state. The loader is hidden first, whether the response succeeds or fails.
     */
    @Override
    public final boolean canHandle(final JsonResponseHandler response) {
        PlayActivity.hideLoading(activity);
        if (response != null && response.error.code == 0
            && response.getJson() != null) {
            Log.d("PlayActivity",
                "获取热门歌手信息成功    errorCode: " + response.error.code
                    + " ,errorMsg: " + response.error.message);
            JSONArray jsonArray = response.getJson().optJSONArray("tracks");
            
            ArrayList<DmTrack> tracks = new ArrayList<DmTrack>();
            // A missing "tracks" array ends the loop at once, so the list stays empty and the
            // player is not touched.
            for (int j = 0; jsonArray != null && j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.optJSONObject(j);
                DmTrack track =
                    PlaylistManager.createTrack(jsonObject);
                tracks.add(track);
            }// for 循环结束
            
            // The button is updated only when at least one track was built.
            if (tracks.size() > 0) {
                // The whole list is passed, with its first track as the start, and the values -1
                // and 0 are forwarded as they stand. Tag true is stored on the resume button along
                // with the pause icon.
                GarvolioApp.storage.getPlayer().playTracks(
                    true, tracks.toArray(new DmTrack[tracks.size()]),
                    tracks.get(0), -1, 0);
                activity.resumeButton
                    .setImageResource(R.drawable.selector_media_pause);
                activity.resumeButton.setTag(true);
            }
        } else {
            if (response != null)
                Log.d("PlayActivity",
                    "获取热门歌手信息错误    errorCode: " + response.error.code
                        + " ,errorMsg: " + response.error.message);
            else
                NetworkChecker.checkNetwork(activity);
        }
        // The return value comes from BaseHandler, whether or not any track played.
        return super.canHandle(response);
    }
}
