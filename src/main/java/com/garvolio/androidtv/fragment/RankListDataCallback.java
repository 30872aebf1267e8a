/*
 * Turns the ranking list response into the ranking screen's adapter. onStart shows the progress
 * bar, and onResult casts the result to a JsonResponseHandler and passes it to canHandle, which
 * hides the bar first. On success the childs array becomes a TrackAdapter that is cached under
 * KEY_CACHE_RANKLIST and bound to the track view; other responses are logged, and a null one
 * starts the network check.
 */
package com.garvolio.androidtv.fragment;

import android.util.Log;
import android.view.View;

import com.garvolio.androidtv.adapter.TrackAdapter;
import com.garvolio.androidtv.handler.BaseHandler;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.JsonResponseHandler;

import org.json.JSONArray;

final class RankListDataCallback
  extends BaseHandler<JsonResponseHandler>
{
  final RankListFragment owner;

  RankListDataCallback(RankListFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean onResult(Object obj)
  {
    return canHandle((JsonResponseHandler)obj);
  }

  @Override
  public final void onStart()
  {
	this.owner.progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public final boolean canHandle(JsonResponseHandler res)
  {
	this.owner.progressBar.setVisibility(View.GONE);
    if ((res != null) && (res.error.code == 0) && (res.getJson() != null))
    {
      Log.d("RankListFragment", "获取排行榜信息成功    errorCode: " + res.error.code + " ,errorMsg: " + res.error.message);

      JSONArray array = res.getJson().optJSONArray("childs");

      this.owner.rankCategories = new TrackAdapter(this.owner.getActivity(), array);
      GarvolioApp.storage.getDataManager().putCache("KEY_CACHE_RANKLIST", this.owner.rankCategories);
      this.owner.trackView.bindAdapter(this.owner.rankCategories);
    }
    else if (res != null)
    {
      Log.d("RankListFragment", "获取排行榜信息错误    errorCode: " + res.error.code + " ,errorMsg: " + res.error.message);
    }
    else
    {
      NetworkChecker.checkNetwork(this.owner.getActivity());
    }
    // The base class decides the return value for every outcome, failures included.
    return super.canHandle(res);
  }
}
