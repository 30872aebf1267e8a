/*
 * Binds a list of maps to two row types: position 0 is a user profile row and every later position
 * is a track row. getView reuses a recycled view only when its tag holder matches the type needed
 * for the position; otherwise it inflates the right layout. It then fills whichever holder it
 * ended up with from the map's string values.
 */
package com.garvolio.androidtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.util.IconTextHelper;
import com.garvolio.androidtv.image.ImageLoader;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.QueryParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MyMusicAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List items;
	private HashMap cache;

	public MyMusicAdapter(Context context, List items) {
		this.cache = new HashMap();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getItemMap(position);
	}

	public final Map getItemMap(int position) {
		// Each element must be a Map; any other element throws ClassCastException here.
		return (Map) items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		UserInfoViewHolder userInfoHolder = null;
		TrackViewHolder trackHolder = null;
		if (convertView == null) {
			if (position == 0) {
				convertView = inflater.inflate(
						R.layout.item_mymusic_user_info, null);
				userInfoHolder = new UserInfoViewHolder(this);
				userInfoHolder.bind(convertView);
			} else {
				convertView = inflater.inflate(R.layout.item_main_track, null);
				trackHolder = new TrackViewHolder(this);
				trackHolder.bind(convertView);
			}
		} else {
			// Holders tag their own row in bind, so the tag's type tells which layout a recycled
			// view holds.
			Object holder = convertView.getTag();
			if (position == 0) {
				if (holder instanceof UserInfoViewHolder) {
					userInfoHolder = (UserInfoViewHolder) holder;
				} else {
					convertView = inflater.inflate(
							R.layout.item_mymusic_user_info, null);
					userInfoHolder = new UserInfoViewHolder(this);
					userInfoHolder.bind(convertView);
				}
			}
			if (position != 0) {
				if (holder instanceof TrackViewHolder) {
					trackHolder = (TrackViewHolder) holder;
				} else {
					convertView = inflater.inflate(R.layout.item_main_track,
							null);
					trackHolder = new TrackViewHolder(this);
					trackHolder.bind(convertView);
				}
			}
		}

		// Exactly one of the two holders is non-null at this point, chosen by position.
		Map item = getItemMap(position);

		// Profile row: reads userpic, username, level, sex and listencount from the map, each cast
		// to a string type.
		if (userInfoHolder != null) {
			String imgUrl = (String) item.get("userpic");
			ImageLoader.load(imgUrl, userInfoHolder.avatar);

			// vip 徽章
			if (GarvolioApp.initialized) {
				userInfoHolder.vipBadge
						.setImageResource(R.drawable.ic_setting_vip);
			} else {
				userInfoHolder.vipBadge
						.setImageResource(R.drawable.ic_setting_vip_none);
			}

			CharSequence username = (CharSequence) item.get("username");
			userInfoHolder.nameView.setText(username);

			String level = (String) item.get("level");
			// This is string concatenation, so "3" becomes the label plus "LV3", and a missing key
			// shows as "null".
			level = "等级 : LV" + level;
			userInfoHolder.levelView.setText(level);

			String sex = (String) item.get("sex");
			sex = "性别 : " + sex;
			userInfoHolder.sexView.setText(sex);

			String listenCount = (String) item.get("listencount");
			// Appends a count suffix, so "120" shows as "120首".
			listenCount = listenCount + "首";
			userInfoHolder.listenCountView.setText(listenCount);
		}

		if (trackHolder != null) {
			// update track holder
			CharSequence title = (CharSequence) item.get("name");
			trackHolder.titleView.setText(title);

			String id = (String) getItemMap(position).get("id");

			String tracks = (String) item.get("numTracks");
			// A missing track count is shown as "0".
			if (tracks != null) {
				IconTextHelper.setTextWithIcon(trackHolder.clickView, tracks);
			} else {
				IconTextHelper.setTextWithIcon(trackHolder.clickView, "0");
			}

			QueryParams queryParams = new QueryParams();
			queryParams.putString("id", id);
			ImageLoader.load((String) item.get("pic"), trackHolder.cover);
		}

		return convertView;
	}
}
