/*
 * Caches one TrackAdapter row's four child views, stored as that row's tag.
 */
package com.garvolio.androidtv.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TrackHolder
{
  TextView nameView;
  ImageView picView;
  TextView descripView;
  TextView clickView;
  final TrackAdapter adapter;

  TrackHolder(TrackAdapter adapter)
  {
    this.adapter = adapter;
  }
}
