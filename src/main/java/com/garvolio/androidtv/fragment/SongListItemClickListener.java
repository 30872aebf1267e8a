/*
 * Opens PlayActivity for a clicked song-list entry. It reads the entry's JSON by position from the
 * fragment's current adapter and passes its "id" and "type" strings as extras, then applies the
 * play_up_in and main_up_out animations.
 */
package com.garvolio.androidtv.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.activity.PlayActivity;

import org.json.JSONObject;

final class SongListItemClickListener implements AdapterView.OnItemClickListener {

  private final SongListFragment owner;

  SongListItemClickListener(SongListFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView , View view , int position , long id) {
    // The adapter may have been replaced by SongListCallback since the grid was first bound.
    JSONObject trackInfo = owner.songListAdapter.getTrack(position);
    Intent intent = new Intent(owner.getActivity(), PlayActivity.class);
    intent.putExtra("id" , trackInfo.optString("id"));
    intent.putExtra("type" , trackInfo.optString("type"));
    owner.startActivity(intent);
    owner.getActivity().overridePendingTransition(R.anim.play_up_in , R.anim.main_up_out);
  }
}
