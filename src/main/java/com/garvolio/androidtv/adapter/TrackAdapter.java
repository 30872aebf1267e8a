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
   * Maps track id to its last fetched play count as a string; filled by PlayCountTask and read on
   * later binds.
   */
  HashMap playCounts = new HashMap();

  @Override
  public final Object getItem(int paramInt)
  {
    return getTrack(paramInt);
  }

  public TrackAdapter(Context paramContext, JSONArray paramJSONArray, boolean paramBoolean)
  {
    this.tracks = paramJSONArray;
    this.context = paramContext;
    this.inflater = LayoutInflater.from(paramContext);
    this.showPlayCount = paramBoolean;
  }

  public TrackAdapter(Context paramContext, JSONArray paramJSONArray)
  {
    this(paramContext, paramJSONArray, false);
  }

  @Override
  public final int getCount()
  {
    // A null array shows as an empty list rather than failing.
    return this.tracks != null ? this.tracks.length() : 0;
  }

  public final JSONObject getTrack(int paramInt)
  {
    // A null array yields an empty object, so callers never get null from this branch;
    // optJSONObject can still return null for an out-of-range index.
    return this.tracks != null ? this.tracks.optJSONObject(paramInt) : new JSONObject();
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0L;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    TrackHolder localTrackHolder;
    // Inflate and cache the holder only for a new row; a recycled row reuses the holder stored in
    // its tag.
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.item_main_track, null);
      localTrackHolder = new TrackHolder(this);
      localTrackHolder.nameView = ((TextView)paramView.findViewById(R.id.tv_item_main_track_name));
      localTrackHolder.picView = ((ImageView)paramView.findViewById(R.id.iv_item_main_track_pic));
      localTrackHolder.descripView = ((TextView)paramView.findViewById(R.id.tv_item_main_track_descrip));
      localTrackHolder.clickView = ((TextView)paramView.findViewById(R.id.tv_item_main_track_click));
      paramView.setTag(localTrackHolder);
    }
    else
    {
      localTrackHolder = (TrackHolder)paramView.getTag();
    }
    // Display fields live under "treenode", while the id used for play counts is read from the
    // top-level track object.
    JSONObject localJSONObject = getTrack(paramInt).optJSONObject("treenode");
    String str1 = localJSONObject.optString("name");
    String str2 = localJSONObject.optString("url");
    String str3 = localJSONObject.optString("des");
    localTrackHolder.nameView.setText(str1);
    localTrackHolder.descripView.setText(str3);
    ImageLoader.loadWithPlaceholder(str2, localTrackHolder.picView, R.drawable.bg_default);
    if (this.showPlayCount)
    {
      String str4 = getTrack(paramInt).optString("id");
      String str5 = (String)this.playCounts.get(str4);
      // Reset to "0" first so a recycled row never shows the previous track's count before the
      // cached or fetched value arrives.
      IconTextHelper.setTextWithIcon(localTrackHolder.clickView, "0");
      if (str5 != null)
        IconTextHelper.setTextWithIcon(localTrackHolder.clickView, str5);
      QueryParams localQueryParams = new QueryParams();
      localQueryParams.putString("id", str4);
      // A fetch runs on every bind, even when a cached count exists, so scrolling repeats requests
      // for the same id.
      PlayCountTask localPlayCountTask = new PlayCountTask(this, localTrackHolder.clickView, str4);
      QueryParams[] arrayOfQueryParams = new QueryParams[1];
      arrayOfQueryParams[0] = localQueryParams;
      localPlayCountTask.execute(arrayOfQueryParams);
    }
    else
    {
      // Play counts are off for this adapter, so the count view is hidden.
      localTrackHolder.clickView.setVisibility(View.GONE);
    }
    return paramView;
  }
}
