/*
 * Runnable handed to RequestTimer that starts the async hot-singer query with the fragment's
 * dataCallback. The response is therefore handled by HotArtistsCallback on that fragment.
 */
package com.garvolio.androidtv.fragment;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.DataManager;

final class HotArtistsLoadTask implements Runnable {
  private final HotArtistsFragment owner;

  HotArtistsLoadTask(HotArtistsFragment fragment) {
    owner = fragment;
  }

  /*** 请求热门歌手信息，结果交给dataCallback处理 */
  @Override
  public void run() {
    GarvolioApp.storage.getDataManager()
        .fetchWithParamsAsync(DataManager.singerHotQueries, owner.dataCallback);
  }
}
