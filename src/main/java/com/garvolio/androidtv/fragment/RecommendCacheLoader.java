package com.garvolio.androidtv.fragment;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.DataManager;

final class RecommendCacheLoader
  implements Runnable
{
  final RecommendFragment owner;

  RecommendCacheLoader(RecommendFragment owner)
  {
	this.owner = owner;
  }

  @Override
  public final void run()
  {
    // The query set comes from DataManager.recommendQueries, and the result goes to
    // RecommendCallback.
    GarvolioApp.storage.getDataManager().fetchWithParamsAsync(DataManager.recommendQueries, this.owner.dataListener);
  }
}
