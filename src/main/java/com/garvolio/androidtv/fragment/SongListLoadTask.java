/*
 * Runnable given to RequestTimer that requests song-list data by recommend type asynchronously.
 * The response is delivered to the fragment's SongListCallback.
 */
package com.garvolio.androidtv.fragment;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.RecommendType;

final class SongListLoadTask implements Runnable {

  final SongListFragment owner;

  SongListLoadTask(SongListFragment fragment) {
    owner = fragment;
  }

  @Override
  public void run() {
    GarvolioApp.storage.getDataManager()
        .fetchByTypeAsync(RecommendType.rec_tp , owner.dataCallback);
  }
}
