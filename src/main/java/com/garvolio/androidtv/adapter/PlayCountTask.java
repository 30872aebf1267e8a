/*
 * Fetches one track's play count in the background and shows it in a list row. The constructor
 * tags the row's view with the track id, doInBackground sends a PlaylistInfo request, and
 * onPostExecute caches the count in the adapter's playCounts map. The view is updated only while
 * its tag still matches this track. A null response triggers a network check instead.
 */
package com.garvolio.androidtv.adapter;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.garvolio.androidtv.util.IconTextHelper;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.http.RequestType;

import org.json.JSONObject;

final class PlayCountTask extends AsyncTask
{
  private TextView countView;
  final TrackAdapter adapter;
  private String trackId;

  @Override
  protected final Object doInBackground(Object[] params)
  {
    // The varargs array must really be a QueryParams[], as TrackAdapter passes it; otherwise this
    // cast throws ClassCastException.
    QueryParams queryParams = ((QueryParams[])params)[0];
    return HttpRequests.execute(RequestType.PlaylistInfo, queryParams, null, false);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    JsonResponseHandler handler = (JsonResponseHandler)result;
    // Success needs a non-null error object whose code is 0, so the error field carries the status
    // even for good responses.
    if ((handler != null) && (handler.error != null) && (handler.error.code == 0) && (handler.getJson() != null))
    {
      JSONObject response = handler.getJson().optJSONObject("response");
      int playCount = response.optInt("play_times");
      // The count is cached even when the view has moved on, so the next getView for this track
      // shows it at once.
      this.adapter.playCounts.put(this.trackId, String.valueOf(playCount));
      // The view may have been recycled for another row by now; it shows the count only while
      // its tag is still this track's id.
      if (this.trackId.equals(this.countView.getTag()))
        IconTextHelper.setTextWithIcon(this.countView, String.valueOf(playCount));
      return;
    }
    if (handler != null)
    {
      if (handler.error != null)
      {
        Log.v("TrackAdapter", "获取歌单点击数错误    errorCode: " + handler.error.code + " ,errorMsg: " + handler.error.message);
        return;
      }
      Log.v("TrackAdapter", "获取歌单点击数错误 : result.getError()==null");
      return;
    }
    // A null handler means no response at all, so connectivity is checked rather than an error
    // being logged.
    NetworkChecker.checkNetwork(this.adapter.context);
  }

  public PlayCountTask(TrackAdapter adapter, TextView countView, String trackId)
  {
    this.adapter = adapter;
    this.countView = countView;
    this.trackId = trackId;
    // The latest bind of the view marks it with its track id.
    countView.setTag(trackId);
  }

  @Override
  protected final void onPreExecute()
  {
    Log.v("TrackAdapter", "开始获取点击数");
  }
}
