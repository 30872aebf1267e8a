/*
 * Caches one RadioAdapter cell's image and title, stored as the cell view's tag.
 */
package com.garvolio.androidtv.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RadioViewHolder {

	ImageView image;
	TextView title;
	final RadioAdapter owner;

	RadioViewHolder(RadioAdapter owner) {
		this.owner = owner;
	}
}
