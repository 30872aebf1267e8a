/*
 * Handles the JSON reply to the request PlayActivity sends for the songid type. onStart shows the
 * loading bar and blanks and disables the play/pause button. canHandle restores the button, turns
 * each entry of the reply's tracks array into a track, and starts playing the whole array at
 * PlayActivity.currentIndex.
 */
package com.garvolio.androidtv.activity;

import android.util.Log;
import android.view.View;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.handler.BaseHandler;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.jni.DmTrack;

import org.json.JSONArray;
import org.json.JSONObject;

final class PlayTracksCallback extends BaseHandler<JsonResponseHandler> {

    final PlayActivity activity;

    PlayTracksCallback(PlayActivity playActivity) {
        super();
        this.activity = playActivity;
    }

    @Override
    public final boolean onResult(Object data) {
        return canHandle((JsonResponseHandler) data);
    }

    @Override
    public final boolean canHandle(JsonResponseHandler response) {
        // Runs first on every outcome, so the button is usable again even when the reply is empty
        // or an error.
        activity.loadingBar.setVisibility(View.GONE);
        activity.resumeButton.setImageResource(R.drawable.selector_media_resume);
        activity.resumeButton.setClickable(true);
        if (response != null && response.error.code == 0 && response.getJson() != null) {
            JSONArray tracksArray = response.getJson().optJSONArray("tracks");
            if (tracksArray != null && tracksArray.length() > 0) {
                DmTrack[] albumTracks = new DmTrack[tracksArray.length()];
                for (int i = 0; i < tracksArray.length(); i++) {
                    JSONObject trackJson = tracksArray.optJSONObject(i);
                    albumTracks[i] = GarvolioApp.storage.getPlaylistManager().createTrack(trackJson);
                }

                // Clamps the shared start index into the array: with 5 tracks, an index of 7
                // becomes 4 and -2 becomes 0.
                if (PlayActivity.currentIndex < 0) {
                    PlayActivity.currentIndex = 0;
                } else if (PlayActivity.currentIndex >= albumTracks.length) {
                    PlayActivity.currentIndex = albumTracks.length - 1;
                }
                GarvolioApp.storage.getPlayer().playTracks(true, albumTracks, albumTracks[PlayActivity.currentIndex], -1, 0);
            }
        } else {
            // A reply with a nonzero error code is only logged; no reply at all triggers the
            // network check instead.
            if (response != null) {
                Log.d("PlayActivity", "获取单首歌信息错误    errorCode: " + response.error.code + " ,errorMsg: " + response.error.message);
            } else {
                NetworkChecker.checkNetwork(activity);
            }
        }
        // The base handler decides the return value whether or not playback started.
        return super.canHandle(response);
    }

    @Override
    public void onStart() {
        activity.loadingBar.setVisibility(View.VISIBLE);
        activity.resumeButton.setImageResource(android.R.color.transparent);
        activity.resumeButton.setClickable(false);
    }
}
