/*
 * Feeds a RadioViewGroup with one fixed header cell followed by one cell per JSON radio entry.
 * Positions are shifted by one so that position 0 is the header. getView places each cell by
 * deriving its column and row from the position and the parent's grid size. Each entry's image url
 * and name come from its "treenode" object.
 */
package com.garvolio.androidtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.androidtv.DMTVApplication;
import com.garvolio.androidtv.R;
import com.garvolio.androidtv.image.ImageLoader;
import com.garvolio.androidtv.view.RadioViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ArtistRadioAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private JSONArray radios;

	public ArtistRadioAdapter(Context context, JSONArray radios) {
		this.context = context;
		this.radios = radios;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// One extra slot is kept for the header, so 5 radios give a count of 6.
		return radios.length() + 1;
	}

	@Override
	public final Object getItem(int position) {
		return getJsonItem(position);
	}

	public final JSONObject getJsonItem(int position) {
		// Position 0 yields an empty object. Other positions read radios[position - 1], and
		// optJSONObject returns null for a missing or non-object entry, which getView checks.
		return position == 0 ? new JSONObject() : radios.optJSONObject(position - 1);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int columns = ((RadioViewGroup) parent).getColumns();
		int rows = ((RadioViewGroup) parent).getRows();
		if(position != 0) {
			RadioItemViewHolder holder = null;
			// Both branches tag the view with a RadioItemViewHolder, so a recycled view from
			// either layout casts cleanly here.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.item_radio_item, null);
				holder = new RadioItemViewHolder();
				holder.image = (ImageView)convertView.findViewById(R.id.iv_item_recommend_item_image);
				holder.title = (TextView)convertView.findViewById(R.id.tv_item_recommend_item_title);
				ViewGroup.LayoutParams params = holder.image.getLayoutParams();
				params.width = DMTVApplication.itemImageSize;
				params.height = DMTVApplication.itemImageSize;
				holder.image.setLayoutParams(params);
				convertView.setTag(holder);
			} else {
				holder = (RadioItemViewHolder) convertView.getTag();
			}
			
			holder.selected = false;
			
			// The header spans both rows of column 0, so items start one cell later. With 2 rows
			// and 4 columns, position 1 becomes cell 2 (column 1, row 0) and position 3 becomes
			// cell 4 (column 2, row 0).
			position = position + 1;
			RadioViewGroup.LayoutParams params = new RadioViewGroup.LayoutParams();
			params.column = position / rows % columns;
			params.row = position % rows;
			convertView.setLayoutParams(params);
			// Undoes the shift above, so this reads radios[original position - 1].
			JSONObject json = getJsonItem(position - 1);
			if(json != null) {
				json = json.optJSONObject("treenode");
				ImageLoader.loadWithPlaceholder(json.optString("url"), holder.image, R.drawable.bg_default);
				holder.title.setText(json.optString("name"));
			}
			// Set on every bind so that a recycled view does not keep the header's transparent
			// title background.
			holder.title.setBackgroundColor(context.getResources().getColor(R.color.gray_bg_light));
			return convertView;
		} else { // 第一项
			RadioItemViewHolder holder = null;
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.item_recommend_item, null);
				holder = new RadioItemViewHolder();
				holder.image = (ImageView)convertView.findViewById(R.id.iv_item_recommend_item_image);
				holder.title = (TextView)convertView.findViewById(R.id.tv_item_recommend_item_title);
				convertView.setTag(holder);
			} else {
				holder = (RadioItemViewHolder) convertView.getTag();
			}
			RadioViewGroup.LayoutParams params = new RadioViewGroup.LayoutParams();
			params.column = 0;
			params.row = 0;
			params.rowSpan = 2;
			convertView.setLayoutParams(params);
			holder.image.setImageResource(R.drawable.ic_radio_artist);
			holder.title.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			return convertView;
		}

	}
}
