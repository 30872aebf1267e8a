/*
 * Opens PlayActivity for a tapped recommendation, choosing the launch from the RecommendItem at
 * that position. An item with tracks copies them into RecommendFragment.recommendTracks and
 * launches type_recommend_new; an item without tracks that is random launches
 * type_recommend_random; any other item uses its radio's type and resourceId. The first two pass
 * the position as the id string.
 */
package com.garvolio.androidtv.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.activity.PlayActivity;
import com.garvolio.androidtv.adapter.RecommendItem;
import com.garvolio.debug.DebugLog;
import com.garvolio.jni.DmTrack;

public final class RecommendItemClickListener
  implements AdapterView.OnItemClickListener
{
  final RecommendFragment fragment;

  public RecommendItemClickListener(RecommendFragment fragment)
  {
	this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    DebugLog.printStack();

    // With no adapter on the parent, or a null item at the position, the click does nothing.
    if (parent.getAdapter() != null) {
      RecommendItem recommendItem = 
        (RecommendItem)parent.getAdapter().getItem(position);
      if (recommendItem == null)
        return;
      Intent intent;
      
      // Tracks are checked before isRandom, so an item with a track list never takes the random
      // path, and an empty list launches nothing.
      if (recommendItem.tracks != null) {
        if (recommendItem.tracks.size() > 0) {
          DmTrack[] dmTracks = 
            (DmTrack[])recommendItem.tracks.toArray(
            new DmTrack[recommendItem.tracks.size()]);
          RecommendFragment.recommendTracks = dmTracks;
          intent = new Intent(
            fragment.getActivity(), PlayActivity.class);
          
          // The id is the clicked position as text, e.g. position 3 gives "3".
          intent.putExtra("id", position + "");
          intent.putExtra("type", "type_recommend_new");
          fragment.startActivity(intent);
          fragment.getActivity().overridePendingTransition(R.anim.play_up_in, R.anim.main_up_out);
        }
      } else if (recommendItem.isRandom) {
        intent = new Intent(
          fragment.getActivity(), PlayActivity.class);
        
        intent.putExtra("type", "type_recommend_random");
        intent.putExtra("id", position + "");
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.play_up_in, R.anim.main_up_out);
      } else {
        intent = new Intent(
          fragment.getActivity(), PlayActivity.class);
        
        intent.putExtra("type", recommendItem.radio.type);
        intent.putExtra("id", recommendItem.radio.resourceId);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.play_up_in, R.anim.main_up_out);
      }
    }
  }
}
