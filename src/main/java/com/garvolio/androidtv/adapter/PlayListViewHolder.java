/*
 * Caches one play-list row's index, title, artists and playing-icon views; PlayListAdapter stores
 * it as the row's tag.
 */
package com.garvolio.androidtv.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PlayListViewHolder {

	TextView index;
	TextView title;
	TextView artists;
	ImageView playingIcon;
	final PlayListAdapter owner;
	
	PlayListViewHolder(PlayListAdapter owner) {
		this.owner = owner;
	}
}
