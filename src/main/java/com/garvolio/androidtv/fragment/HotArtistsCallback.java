/*
 * Handles the async hot-artists response for HotArtistsFragment. onStart shows the loading bar
 * only while the artist grid has no children. canHandle hides the bar; on a zero error code with
 * JSON it builds a RadioAdapter from the "package" array, caches it under the key the fragment
 * reads in loadData, and binds it. A non-null failed response is only logged, and a null response
 * triggers a network check. onResult casts the raw result and forwards it to canHandle.
 */
package com.garvolio.androidtv.fragment;

import android.util.Log;
import android.view.View;

import com.garvolio.androidtv.adapter.RadioAdapter;
import com.garvolio.androidtv.handler.BaseHandler;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.JsonResponseHandler;

import org.json.JSONArray;

final class HotArtistsCallback extends BaseHandler<JsonResponseHandler> {

  private final HotArtistsFragment owner;

  HotArtistsCallback(HotArtistsFragment fragment) {
    owner = fragment;
  }

  /*** 网络请求开启时，若当前热门歌手的个数为空，则显示加载进度条 */
  @Override
  public final void onStart() {
    // Because the bar only appears when the grid is empty, a refresh over cached data shows no
    // progress indicator.
    if (owner.artistGroup.getChildCount() <= 0) {
      owner.loadingBar.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final boolean canHandle(JsonResponseHandler handler) {
    // The bar is hidden before the outcome is checked, so success, error and null responses all
    // clear it.
    owner.loadingBar.setVisibility(View.GONE);  // 不显示进度条
    if (handler != null && handler.error.code == 0 && handler.getJson() != null) {
      JSONArray artists = handler.getJson().optJSONArray("package");
      if (artists != null) {
        owner.artistAdapter = new RadioAdapter(owner.getActivity(), artists);   // 创建热门歌手的适配器
        // Caching the adapter lets the next loadData bind it immediately, before the timed refresh
        // runs.
        GarvolioApp.storage.getDataManager().putCache("KEY_CACHE_HOT_ARTISTS" , owner.artistAdapter);  //  存入到缓存中
        owner.artistGroup.bindAdapter(owner.artistAdapter); //  用新的适配器更新热门歌手列表
      }
    } else if (handler != null) {
      Log.d("HotArtistsFragment", "获取热门歌手出现问题     errorCode: " + handler.error.code
          + " ,errorMsg: " + handler.error.message);
    } else {
      NetworkChecker.checkNetwork(owner.getActivity());   //  检查网络连接
    }
    // The return value comes from BaseHandler whichever branch ran.
    return super.canHandle(handler);
  }

  @Override
  public final boolean onResult(Object obj) {
    return canHandle((JsonResponseHandler) obj);
  }
}
