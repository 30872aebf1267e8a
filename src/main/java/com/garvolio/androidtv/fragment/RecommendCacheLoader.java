package com.garvolio.androidtv.fragment;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.LyricManager2;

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
    // The query set comes from LyricManager2.recommendQueries, and the result goes to
    // RecommendCallback.
    GarvolioApp.storage.getDataManager().fetchWithParamsAsync(LyricManager2.recommendQueries, this.owner.dataListener);
  }
}
