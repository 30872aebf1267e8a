/*
 * Handles the async search response for SearchFragment. canHandle hides the loading bar and
 * replaces owner.results with a new empty list. On a zero error code with JSON, it converts each
 * "tracks" entry through PlaylistManager.createTrack, skipping nulls, then sets a new
 * SearchTracksAdapter over the list on trackList. A failed response is logged, a null response
 * triggers a network check, and onResult casts and forwards.
 */
package com.garvolio.androidtv.fragment;

import android.util.Log;
import android.view.View;

import com.garvolio.androidtv.adapter.SearchTracksAdapter;
import com.garvolio.androidtv.handler.BaseHandler;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.dms.logic.PlaylistManager;
import com.garvolio.jni.DmTrack;

import java.util.ArrayList;

import org.json.JSONArray;

final class SearchResultCallback extends BaseHandler<JsonResponseHandler> {

  private final SearchFragment owner;

  SearchResultCallback(SearchFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onStart() {
    owner.loadingBar.setVisibility(View.VISIBLE);
  }

  @Override
  public final boolean canHandle(JsonResponseHandler handler) {
    owner.loadingBar.setVisibility(View.GONE);
    // The list is reset before the outcome is known. After a failed search, results is empty while
    // trackList keeps the adapter it had.
    owner.results = new ArrayList<DmTrack>();
    if (handler != null && handler.error.code == 0 && handler.getJson() != null) {
      Log.d("SearchFragment", "获取搜索信息成功    errorCode: " + handler.error.code + " ,errorMsg: "
          + handler.error.message);
      JSONArray tracks = handler.getJson().optJSONArray("tracks");
      if (tracks != null) {
        for (int i = 0; i < tracks.length(); i++) {
          DmTrack track = PlaylistManager.createTrack(tracks.optJSONObject(i));
          // Entries createTrack cannot build are dropped, so results can be shorter than the JSON
          // array; for example, 10 entries with 2 rejected give 8 tracks.
          if (track != null) {
            owner.results.add(track);
          }
        }
      }
      // Built even when "tracks" is absent, in which case the list shows an empty adapter.
      owner.adapter = new SearchTracksAdapter(owner.getActivity(), owner.results);
      owner.trackList.setAdapter(owner.adapter);
    } else if (handler != null) {
      Log.d("SearchFragment", "获取搜索信息错误    errorCode: " + handler.error.code + " ,errorMsg: "
          + handler.error.message);
    } else {

      NetworkChecker.checkNetwork(owner.getActivity());


    }
    return super.canHandle(handler);
  }

  @Override
  public final boolean onResult(Object obj) {
    return canHandle((JsonResponseHandler) obj);
  }
}
