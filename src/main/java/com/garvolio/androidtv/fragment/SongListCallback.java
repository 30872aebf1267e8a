/*
 * Handles the async song-list response for SongListFragment. onStart shows the loading bar.
 * canHandle hides it; on a zero error code with JSON it builds a TrackAdapter from the "childs"
 * array, caches it under the key SongListFragment.loadData reads, and binds it to trackGroup. A
 * failed response is logged, a null response triggers a network check, and onResult casts and
 * forwards.
 */
package com.garvolio.androidtv.fragment;

import android.util.Log;
import android.view.View;

import com.garvolio.androidtv.adapter.TrackAdapter;
import com.garvolio.androidtv.handler.BaseHandler;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.JsonResponseHandler;

final class SongListCallback extends BaseHandler<JsonResponseHandler> {

  private final SongListFragment owner;

  SongListCallback(SongListFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onStart() {
    owner.loadingBar.setVisibility(View.VISIBLE);
  }

  @Override
  public final boolean canHandle(JsonResponseHandler handler) {
    // The bar is hidden before any branch, so every outcome, including a null response, clears it.
    owner.loadingBar.setVisibility(View.GONE);
    if (handler != null && handler.error.code == 0 && handler.getJson() != null) {
      Log.d("SongListFragment", "获取歌单信息成功    errorCode: " + handler.error.code + " ,errorMsg: "
          + handler.error.message);
      // Replaces the fragment's adapter field, so later item clicks read entries from this
      // response.
      owner.songListAdapter = new TrackAdapter(owner.getActivity(), handler.getJson().optJSONArray("childs"),
          true);
      // Caching lets the next loadData show this list before any refresh runs.
      GarvolioApp.storage.getDataManager()
          .putCache("KEY_CACHE_SONGLIST", owner.songListAdapter);
      owner.trackGroup.bindAdapter(owner.songListAdapter);
    } else if (handler != null) {
      Log.d("SongListFragment", "获取歌单信息错误    errorCode: " + handler.error.code
          + " ,errorMsg: " + handler.error.message);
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
