/*
 * Lists track JSON objects from a JSONArray. Each row shows the name, description and image from
 * the track's nested "treenode" object and, optionally, a play count. Counts are cached in
 * playCounts by track id and filled asynchronously by PlayCountTask, which also reads context for
 * its network check.
 */
package com.garvolio.androidtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.util.IconTextHelper;
import com.garvolio.androidtv.image.ImageLoader;
import com.garvolio.dms.http.QueryParams;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrackAdapter extends BaseAdapter
{
  Context context;
  private LayoutInflater inflater;
  private boolean showPlayCount;
  private JSONArray tracks;
  /**
   * Raw map from track id string to play-count string; it is written by
   * PlayCountTask.onPostExecute on the UI thread and read in getView.
   */
  HashMap playCounts = new HashMap();

  @Override
  public final Object getItem(int position)
  {
    return getTrack(position);
  }

  public TrackAdapter(Context context, JSONArray tracks, boolean showPlayCount)
  {
    this.tracks = tracks;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.showPlayCount = showPlayCount;
  }

  public TrackAdapter(Context context, JSONArray tracks)
  {
    this(context, tracks, false);
  }

  @Override
  public final int getCount()
  {
    // A null array is treated as an empty list.
    return this.tracks != null ? this.tracks.length() : 0;
  }

  public final JSONObject getTrack(int position)
  {
    // With a null array, each call returns a fresh empty object; with a non-null array, an
    // out-of-range position gives null from optJSONObject.
    return this.tracks != null ? this.tracks.optJSONObject(position) : new JSONObject();
  }

  @Override
  public final long getItemId(int position)
  {
    // Every row reports id 0.
    return 0L;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    TrackHolder holder;
    // View-holder pattern: findViewById runs only when a row is first inflated, and recycled rows
    // reuse the holder stored in their tag.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.item_main_track, null);
      holder = new TrackHolder(this);
      holder.nameView = ((TextView)convertView.findViewById(R.id.tv_item_main_track_name));
      holder.picView = ((ImageView)convertView.findViewById(R.id.iv_item_main_track_pic));
      holder.descripView = ((TextView)convertView.findViewById(R.id.tv_item_main_track_descrip));
      holder.clickView = ((TextView)convertView.findViewById(R.id.tv_item_main_track_click));
      convertView.setTag(holder);
    }
    else
    {
      holder = (TrackHolder)convertView.getTag();
    }
    JSONObject treenode = getTrack(position).optJSONObject("treenode");
    String name = treenode.optString("name");
    String url = treenode.optString("url");
    String description = treenode.optString("des");
    holder.nameView.setText(name);
    holder.descripView.setText(description);
    ImageLoader.loadWithPlaceholder(url, holder.picView, R.drawable.bg_default);
    if (this.showPlayCount)
    {
      String trackId = getTrack(position).optString("id");
      String playCount = (String)this.playCounts.get(trackId);
      // Resetting to "0" first keeps a recycled row from showing the previous track's count until
      // a cached or fetched value replaces it.
      IconTextHelper.setTextWithIcon(holder.clickView, "0");
      if (playCount != null)
        IconTextHelper.setTextWithIcon(holder.clickView, playCount);
      QueryParams queryParams = new QueryParams();
      queryParams.putString("id", trackId);
      // A new request is issued on every bind, even when a cached count exists, so scrolling
      // re-fetches counts.
      new PlayCountTask(this, holder.clickView, trackId).execute(new QueryParams[] { queryParams });
    }
    else
    {
      // Only this branch hides the view; showPlayCount is fixed per adapter, so no row ever needs
      // it made visible again.
      holder.clickView.setVisibility(View.GONE);
    }
    return convertView;
  }
}
