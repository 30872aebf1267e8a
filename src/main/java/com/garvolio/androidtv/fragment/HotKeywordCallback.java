/*
 * Handles the async hot-search-keyword response for SearchFragment. onStart always shows the
 * loading bar. canHandle hides it; on a zero error code with JSON it wraps the "words" array in a
 * SearchKeywordAdapter, stores it in the fragment's hotKeywordCache field and in the data-manager
 * cache, and binds it to hotKeywordView. A failed response is logged, a null response triggers a
 * network check, and onResult casts and forwards.
 */
package com.garvolio.androidtv.fragment;

import android.util.Log;
import android.view.View;

import com.garvolio.androidtv.adapter.SearchKeywordAdapter;
import com.garvolio.androidtv.handler.BaseHandler;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.JsonResponseHandler;

import org.json.JSONArray;

final class HotKeywordCallback extends BaseHandler<JsonResponseHandler> {

  private final SearchFragment owner;

  HotKeywordCallback(SearchFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onStart() {
    // Unlike the hot-artists callback, this shows the bar even when keywords are already
    // displayed.
    owner.loadingBar.setVisibility(View.VISIBLE);
  }

  @Override
  public final boolean canHandle(JsonResponseHandler handler) {
    // The bar is hidden before any branch, so every outcome, including a null response, clears it.
    owner.loadingBar.setVisibility(View.GONE);
    if (handler != null && handler.error.code == 0 && handler.getJson() != null) {
      Log.d("SearchFragment", "获取热搜词信息成功    errorCode: " + handler.error.code + " ,errorMsg: "
          + handler.error.message);
      JSONArray hotKeywords = handler.getJson().optJSONArray("words");
      // A missing "words" array leaves the previously bound keyword adapter in place.
      if (hotKeywords != null) {
        owner.hotKeywordCache = new SearchKeywordAdapter(owner.getActivity(), hotKeywords);
        GarvolioApp.storage.getDataManager().putCache("KEY_CACHE_HOTKEYWORD", owner.hotKeywordCache);
        owner.hotKeywordView.bindAdapter(owner.hotKeywordCache);
      }
    } else if (handler != null) {
      Log.d("SearchFragment", "获取热搜词信息错误    errorCode: " + handler.error.code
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
