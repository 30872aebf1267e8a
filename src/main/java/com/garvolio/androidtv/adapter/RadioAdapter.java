/*
 * Interleaves the "childs" arrays of the first three root objects into one sequence, and places
 * each child in a RadioViewGroup cell computed from its position. The constructor captures the
 * three arrays once, and both getCount and getJsonItem rely on them. getView reads the image url
 * and name from each child's "treenode" object.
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

public final class RadioAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private JSONArray rootArray;
	private Context context;
	
	/**
	 * Holds exactly three slots, filled from root objects 0 to 2. The root array must have at
	 * least three objects, each with a "childs" array.
	 */
	private JSONArray[] childLists = new JSONArray[3];

	public RadioAdapter(Context context, JSONArray root) {
		this.context = context;
		this.rootArray = root;
		inflater = LayoutInflater.from(context);
		childLists[0] = rootArray.optJSONObject(0).optJSONArray("childs");
		childLists[1] = rootArray.optJSONObject(1).optJSONArray("childs");
		childLists[2] = rootArray.optJSONObject(2).optJSONArray("childs");
	}

	@Override
	public final int getCount() {
		// Total of all three child lists; getJsonItem skips a list once it has run out.
		return childLists[0].length() + childLists[1].length() + childLists[2].length();
	}

	@Override
	public final Object getItem(int position) {
		return getJsonItem(position);
	}

	/**
	 * Takes the lists in turn, one child each, so positions 0, 1, 2 are the first child of each
	 * list and 3 is the second child of list 0; a list that has run out is skipped.
	 */
	public final JSONObject getJsonItem(int position) {
		int left = position;
		for (int childPosition = 0; childPosition <= position; childPosition++) {
			for (int rootPosition = 0; rootPosition < 3; rootPosition++) {
				// The && short-circuits, so left is decremented only for lists that still have a
				// child at this depth. Lists of lengths 2, 1 and 3 give the order A0, B0, C0, A1,
				// C1, C2, so position 5 returns C2. A position at or past getCount returns null.
				if (childPosition < childLists[rootPosition].length() && left-- == 0) {
					return childLists[rootPosition].optJSONObject(childPosition);
				}
			}
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int columns = ((RadioViewGroup) parent).getColumns();
		int rows = ((RadioViewGroup) parent).getRows();
		RadioViewHolder holder = null;
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_radio_item, null);
			holder = new RadioViewHolder(this);
			holder.image = (ImageView)convertView.findViewById(R.id.iv_item_recommend_item_image);
			holder.title = (TextView)convertView.findViewById(R.id.tv_item_recommend_item_title);
			// The image is sized by changing its layout params object in place.
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.width = DMTVApplication.itemImageSize;
			params.height = DMTVApplication.itemImageSize;
			convertView.setTag(holder);
		} else {
			holder = (RadioViewHolder) convertView.getTag();
		}
		
		int row = position % rows;
		// Fills each column from top to bottom. With 2 rows and 4 columns, position 5 is row 1,
		// column 2, and position 8 wraps back to column 0.
		int column = position / rows % columns;
		RadioViewGroup.LayoutParams params = new RadioViewGroup.LayoutParams();
		params.row= row;
		params.column = column;
		convertView.setLayoutParams(params);
		
		JSONObject json = getJsonItem(position);
		json = json.optJSONObject("treenode");
		ImageLoader.loadWithPlaceholder(json.optString("url"), holder.image, R.drawable.bg_default);
		holder.title.setText(json.optString("name"));
		return convertView;
	}
}
