/*
 * Caches the views of the profile row that MyMusicAdapter shows at position 0.
 */
package com.garvolio.androidtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.androidtv.R;

final class UserInfoViewHolder {

	TextView nameView;
	TextView levelView;
	TextView sexView;
	TextView listenCountView;
	ImageView avatar;
	ImageView vipBadge;
	final MyMusicAdapter owner;

	UserInfoViewHolder(MyMusicAdapter owner) {
		this.owner = owner;
	}

	/**
	 * Call once on a freshly inflated profile row. It looks up the avatar, badge, name, level, sex
	 * and listen-count views, then tags the row with this holder. MyMusicAdapter's instanceof
	 * check uses that tag to reuse the row only for position 0.
	 */
	public final void bind(View convertView) {
		avatar = (ImageView) convertView
				.findViewById(R.id.iv_item_mymusic_user_pic);
		vipBadge = (ImageView) convertView
				.findViewById(R.id.tv_item_mymusic_user_isvip);
		nameView = (TextView) convertView
				.findViewById(R.id.tv_item_mymusic_username);
		levelView = (TextView) convertView
				.findViewById(R.id.tv_item_mymusic_user_level);
		sexView = (TextView) convertView
				.findViewById(R.id.tv_item_mymusic_user_sex);
		listenCountView = (TextView) convertView
				.findViewById(R.id.tv_item_mymusic_listen_count);
		convertView.setTag(this);
	}
}
