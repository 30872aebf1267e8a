/*
 * Plays search results from a list whose row 0 is a play-all entry. Position 0 copies every
 * adapter track into an array and plays it from the first track. Any other position plays only the
 * matching track from owner.results.
 */
package com.garvolio.androidtv.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.garvolio.app.GarvolioApp;
import com.garvolio.jni.DmTrack;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {

  private final SearchFragment owner;

  SearchResultClickListener(SearchFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView , View view , int position , long id) {
    if (position == 0) {
      // With no adapter or zero tracks, play-all only logs.
      if (owner.adapter != null && owner.adapter.getCount() > 0  ) {
        DmTrack[] trackArr = new DmTrack[owner.adapter.getCount()];
        // The array keeps adapter order; for example, 3 results give trackArr[0..2], with
        // trackArr[0] as the start track.
        for (int i = 0; i < owner.adapter.getCount(); i++) {
          trackArr[i] = owner.adapter.getTrack(i);
        }
        Log.d("SearchFragment" , "将要开始播放搜索列表里的全部内容");
        GarvolioApp.storage.getPlayer().playTracks(true , trackArr , trackArr[0] , -1 , 0L);
      } else{
        Log.d("SearchFragment", "搜索结果没有歌曲,全部播放将不做处理");
      }
    } else {
      // Shifted by one because row 0 is play-all, so position 1 maps to results index 0.
      DmTrack track = (DmTrack) owner.results.get(position - 1);
      GarvolioApp.storage.getPlayer().playTracks(true , new DmTrack[]{track} , track , -1 , 0L);
      Log.d("SearchFragment" , "将要开始播放搜索列表里的第" + position + "首歌曲 --> id:" + track.Id() + "  " + "title:" + track.title());
    }
  }
}
