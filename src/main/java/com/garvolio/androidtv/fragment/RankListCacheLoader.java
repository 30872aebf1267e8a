/*
 * Requests the ranking list by its recommend type asynchronously, sending the response to the
 * fragment's RankListDataCallback, which parses and binds it.
 */
package com.garvolio.androidtv.fragment;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.RecommendType;

final class RankListCacheLoader
  implements Runnable
{
  final RankListFragment owner;

  RankListCacheLoader(RankListFragment owner)
  {
	this.owner = owner;
  }

  @Override
  public final void run()
  {
    GarvolioApp.storage.getDataManager().fetchByTypeAsync(RecommendType.rk, owner.dataListener);
  }
}
