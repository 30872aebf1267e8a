/*
 * Opens PlayActivity for a tapped ranking entry, taking id and type from the track JSON that
 * rankCategories returns for that position, and plays the up-slide transition.
 */
package com.garvolio.androidtv.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.activity.PlayActivity;

import org.json.JSONObject;

final class RankListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final RankListFragment owner;

  RankListItemClickListener(RankListFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    JSONObject json = owner.rankCategories.getTrack(position);
    Intent intent = new Intent(owner.getActivity(), PlayActivity.class);
    // Missing keys become empty strings through optString rather than null extras.
    intent.putExtra("id", json.optString("id"));
    intent.putExtra("type", json.optString("type"));
    owner.startActivity(intent);
    owner.getActivity().overridePendingTransition(R.anim.play_up_in, R.anim.main_up_out);
  }
}
