/*
 * Turns a click on a hot-artist item into a PlayActivity launch. It reads the item's JSON by
 * position from the fragment's current adapter and passes its "id" and "type" strings as extras,
 * then applies the play_up_in and main_up_out animations.
 */
package com.garvolio.androidtv.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.activity.PlayActivity;

import org.json.JSONObject;

final class HotArtistsItemClickListener implements AdapterView.OnItemClickListener {

  private final HotArtistsFragment owner;

  HotArtistsItemClickListener(HotArtistsFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView , View itemView , int position , long id) {
    // Uses whichever adapter the fragment holds at click time, which the callback may have
    // replaced after a refresh.
    JSONObject jsonItem = owner.artistAdapter.getJsonItem(position);
    Intent intent = new Intent(owner.getActivity(), PlayActivity.class);
    intent.putExtra("id" , jsonItem.optString("id"));
    intent.putExtra("type" , jsonItem.optString("type"));
    owner.startActivity(intent);
    owner.getActivity().overridePendingTransition(R.anim.play_up_in , R.anim.main_up_out);
  }
}
