/*
 * Opens PlayActivity for a tapped My Music entry, passing the id, index and type strings from the
 * adapter's map at that position, then plays the up-slide transition.
 */
package com.garvolio.androidtv.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.activity.PlayActivity;

import java.util.Map;

final class MyMusicItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MyMusicFragment owner;

  MyMusicItemClickListener(MyMusicFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Map itemMap = owner.adapter.getItemMap(position);
    Intent intent = new Intent(owner.getActivity(), PlayActivity.class);
    // A map without one of these keys yields a null extra; the playlist maps from addPlaylistItems
    // carry all three.
    intent.putExtra("id", (String)itemMap.get("id"));
    intent.putExtra("index", (String)itemMap.get("index"));
    intent.putExtra("type", (String)itemMap.get("type"));
    owner.startActivity(intent);
    owner.getActivity().overridePendingTransition(R.anim.play_up_in, R.anim.main_up_out);
  }
}
