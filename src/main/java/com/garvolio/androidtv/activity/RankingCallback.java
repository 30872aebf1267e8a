/*
 * Loads a ranking's tracks into the player. The loader shows when the request starts and hides
 * when the response arrives. Tracks are then read from one of two JSON layouts, chosen by
 * activity.currentSource, and a DmTrack is built from each. They replace the player's queue from
 * the first track, and the resume button switches to the pause state. An error that has a response
 * is logged; a null response runs a network check.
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
 * 获取单个排行榜信息回调
 */
final class RankingCallback extends BaseHandler<JsonResponseHandler> {
    
    final PlayActivity activity;
    
    RankingCallback(final PlayActivity playActivity) {
        this.activity = playActivity;
    }
    
    @Override
    public final void onStart() {
        PlayActivity.showLoading(activity);
    }
    
    /**
     * The source decides the JSON shape. "tracks" reads a top-level array. Any other source reads
     * response.<source>[i].track. A missing array plays nothing. The loader is hidden first,
     * whether the response succeeds or fails.
     */
    @Override
    public final boolean canHandle(final JsonResponseHandler response) {
        PlayActivity.hideLoading(activity);
        if (response != null && response.error.code == 0
            && response.getJson() != null) {
            Log.d("PlayActivity",
                "获取排行榜信息成功    errorCode: " + response.error.code
                    + " ,errorMsg: " + response.error.message);
            ArrayList<DmTrack> tracks = new ArrayList<DmTrack>();
            JSONArray jsonArray;
            JSONObject jsonObject;
            DmTrack track;
            // For example, with currentSource "tracks", the body {"tracks":[a,b]} yields two
            // tracks. With currentSource "x", the body read is
            // {"response":{"x":[{"track":a},{"track":b}]}} instead.
            if ("tracks".equals(activity.currentSource)) {
                jsonArray = response.getJson().optJSONArray("tracks");
                for (int j = 0; jsonArray != null && j < jsonArray.length(); j++) {
                    jsonObject = jsonArray.optJSONObject(j);
                    track = PlaylistManager.createTrack(jsonObject);
                    tracks.add(track);
                }// for 循环结束
            } else {
                // A missing "response" object leaves jsonArray null, so the loop body never runs
                // and nothing plays.
                jsonObject = response.getJson().optJSONObject("response");
                jsonArray = jsonObject == null ? null
                    : jsonObject.optJSONArray(activity.currentSource);
                for (int j = 0; jsonArray != null && j < jsonArray.length(); j++) {
                    jsonObject = jsonArray.optJSONObject(j);
                    // jsonObject is reused: first the list entry, then the track object nested
                    // under "track" inside it.
                    jsonObject = jsonObject.optJSONObject("track");
                    track = PlaylistManager.createTrack(jsonObject);
                    tracks.add(track);
                }
            }
            
            // Playback and the pause icon happen only when at least one track was parsed.
            if (tracks.size() > 0) {
                // The values -1 and 0 are forwarded as they stand. Tag true is stored on the
                // resume button along with the pause icon.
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
                    "获取排行榜信息错误    errorCode: " + response.error.code
                        + " ,errorMsg: " + response.error.message);
            else
                NetworkChecker.checkNetwork(activity);
        }
        // The return value comes from BaseHandler, whatever was parsed.
        return super.canHandle(response);
    }
}
