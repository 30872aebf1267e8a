package com.garvolio.androidtv.adapter;

import android.widget.TextView;

/**
 * Holds three text views for one row; the owner is the adapter that created it.
 */
final class ItemHolder
{
  TextView indexView;
  TextView titleView;
  TextView artistView;
  final SearchTracksAdapter owner;

  ItemHolder(SearchTracksAdapter owner)
  {
    this.owner = owner;
  }
}
