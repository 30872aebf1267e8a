/*
 * Caches a radio cell's image and title; ArtistRadioAdapter resets selected on each item bind.
 */
package com.garvolio.androidtv.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class RadioItemViewHolder {
	public ImageView image;
	public TextView title;
	public boolean selected;
}
