/*
 * Caches one recommend cell's image and title views; position starts at -1.
 */
package com.garvolio.androidtv.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class RecommendViewHolder {
	
	public ImageView image;
	public TextView title;
	
	public int position = -1;
	
	final RecommendAdapter owner;

	public RecommendViewHolder(RecommendAdapter owner) {
		this.owner = owner;
	}
}
