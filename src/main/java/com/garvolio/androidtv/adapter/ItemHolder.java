package com.garvolio.androidtv.adapter;

import android.widget.TextView;

/**
 * Holds three text views for one row; the owner is the handler that created it.
 */
final class ItemHolder
{
  TextView firstView;
  TextView secondView;
  TextView thirdView;
  final SearchTracksAdapter owner;

  ItemHolder(SearchTracksAdapter owner)
  {
    this.owner = owner;
  }
}
