/*
 * Caches a track row's title, count and cover views.
 */
package com.garvolio.androidtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.androidtv.R;

final class TrackViewHolder {

	TextView titleView;
	TextView clickView;
	ImageView cover;
	final MyMusicAdapter owner;

	TrackViewHolder(MyMusicAdapter owner) {
		this.owner = owner;
	}

	/**
	 * Looks up the three views and tags the row with this holder. MyMusicAdapter checks that tag
	 * with instanceof on reuse to tell a track row from the profile row.
	 */
	public final void bind(View convertView) {

		titleView = (TextView) convertView
				.findViewById(R.id.tv_item_main_track_name);
		cover = (ImageView) convertView
				.findViewById(R.id.iv_item_main_track_pic);
		clickView = (TextView) convertView
				.findViewById(R.id.tv_item_main_track_click);
		convertView.setTag(this);
	}
}
