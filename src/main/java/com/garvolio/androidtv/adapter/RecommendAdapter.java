/*
 * Lays out recommendation items on a RecommendViewGroup in repeating groups of seven cells. Each
 * cell takes its position and span from a fixed table indexed by position % 7. Items come from
 * addItem and prependItem and can be reordered by arrangeItems. getView sizes the image by the
 * cell's column span and picks the image by item kind: random, new, or loaded from the radio url.
 */
package com.garvolio.androidtv.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.androidtv.DMTVApplication;
import com.garvolio.androidtv.R;
import com.garvolio.androidtv.image.ImageLoader;
import com.garvolio.androidtv.view.RecommendViewGroup;
import com.garvolio.debug.DebugLog;

import java.util.ArrayList;
import java.util.List;

public final class RecommendAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	/**
	 * Must equal the number of entries in layoutParamsList, since getView indexes that list with
	 * position % groupSize.
	 */
	private int groupSize = 7;
	private int gridWidth;
	private ArrayList layoutParamsList = new ArrayList();

	public RecommendAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList();

		// 初始化 网格尺寸
		groupSize = 7;
		// The seven entries tile a five-column, two-row block: row 0 holds cells of 2, 1 and 2
		// columns, and row 1 holds cells of 1, 1, 2 and 1 columns.
		RecommendViewGroup.LayoutParams params = new RecommendViewGroup.LayoutParams();
		params.column = 0;
		params.row = 0;
		params.rowSpan = 1;
		params.columnSpan = 2;
		layoutParamsList.add(params);

		params = new RecommendViewGroup.LayoutParams();
		params.column = 0;
		params.row = 1;
		params.rowSpan = 1;
		params.columnSpan = 1;
		layoutParamsList.add(params);

		params = new RecommendViewGroup.LayoutParams();
		params.column = 1;
		params.row = 1;
		params.rowSpan = 1;
		params.columnSpan = 1;
		layoutParamsList.add(params);

		params = new RecommendViewGroup.LayoutParams();
		params.column = 2;
		params.row = 0;
		params.rowSpan = 1;
		params.columnSpan = 1;
		layoutParamsList.add(params);

		params = new RecommendViewGroup.LayoutParams();
		params.column = 2;
		params.row = 1;
		params.rowSpan = 1;
		params.columnSpan = 2;
		layoutParamsList.add(params);

		params = new RecommendViewGroup.LayoutParams();
		params.column = 3;
		params.row = 0;
		params.rowSpan = 1;
		params.columnSpan = 2;
		layoutParamsList.add(params);

		params = new RecommendViewGroup.LayoutParams();
		params.column = 4;
		params.row = 1;
		params.rowSpan = 1;
		params.columnSpan = 1;
		layoutParamsList.add(params);
		
		gridWidth = (int) context.getResources().getDimension(R.dimen.custom_grid_layout_width);
	}

	public void addItem(RecommendItem item) {
		items.add(item);
	}
	
	public void prependItem(RecommendItem item) {
		// Shifts every existing item one position, so each one moves to the next cell of the
		// table, and the new item takes cell 0, a two-column cell.
		items.add(0, item);
	}
	
	/**
	 * Builds groups of seven from three data entries and four existing items each. Data entries
	 * land in cells 0, 4 and 5, the two-column cells, and items land in cells 1, 2, 3 and 6. A
	 * group is built only if both sources have enough, so 7 data entries and 10 items give two
	 * groups and 14 items, and leftover items are dropped. Data entries must be RecommendItem
	 * objects, since getView casts every item.
	 */
	public void arrangeItems(List data) {
		ArrayList arranged = new ArrayList();
		for (int i = 0; i < 3; i++) {
			if(i * 3 + 2 < data.size() && i * 4 + 3 < items.size()) {
				DebugLog.log();
				arranged.add(data.get(i * 3));
				arranged.add(items.get(i * 4));
				arranged.add(items.get(i * 4 + 1));
				arranged.add(items.get(i * 4 + 2));
				arranged.add(data.get(i * 3 + 1));
				arranged.add(data.get(i * 3 + 2));
				arranged.add(items.get(i * 4 + 3));
			}
		}
		items = arranged;
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// A null list or an out-of-range position returns null.
		if(items == null || position < 0 || items.size() <= position) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RecommendViewHolder holder = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recommend_item, null);
			holder = new RecommendViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_item_recommend_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_recommend_item_title);
			convertView.setTag(holder);
		} else {
			holder = (RecommendViewHolder) convertView.getTag();
		}
		
		// The pattern repeats every seven items, so position 9 uses cell 2 of the table.
		int cellIndex = position % groupSize;
		
		RecommendViewGroup.LayoutParams itemParams = 
				(RecommendViewGroup.LayoutParams) layoutParamsList.get(cellIndex);
		convertView.setLayoutParams(itemParams);
		
		if(itemParams.columnSpan == 1) {
			Drawable drawable = holder.image.getDrawable();
			// The placeholder is set only when the view has no image yet, so a recycled cell keeps
			// its previous image until the new one loads.
			if(drawable == null) {
				holder.image.setImageResource(R.drawable.bg_default);
			}
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.width = DMTVApplication.itemImageSize;
			params.height = DMTVApplication.itemImageSize;
			holder.image.setLayoutParams(params);
		} else {
			// Two-column cells always reset to the ticker placeholder and get the ticker width.
			holder.image.setImageResource(R.drawable.bg_default_ticker);
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.width = DMTVApplication.tickerImageWidth;
			params.height = DMTVApplication.itemImageSize;
			holder.image.setLayoutParams(params);
		}

		RecommendItem item = (RecommendItem) items.get(position);
		
		// title view 的可见性
		if(!item.isRandom && itemParams.columnSpan == 2) {
			holder.title.setVisibility(View.VISIBLE);
		} else {
			holder.title.setVisibility(View.GONE);
		}

		if (item.isRandom) {
			holder.image.setImageResource(R.drawable.ic_recommend_random_list);
			holder.title.setText("随便听听");
		} else {
			if (item.isNew) {
				holder.image.setImageResource(R.drawable.ic_recommend_rec_new);
			} else {
				ViewGroup.LayoutParams params = holder.image.getLayoutParams();
				// The size set above decides the loader: a wider-than-tall image loads through
				// loadTicker, and the others use the square placeholder path.
				if (params.width > params.height) {
					ImageLoader.loadTicker(item.radio.url, holder.image);
				} else {
					ImageLoader.loadWithPlaceholder(item.radio.url,
							holder.image, R.drawable.bg_default);
				}
			}
			// Every non-random item, new ones included, needs a radio for its name.
			holder.title.setText(item.radio.name);
		}

		return convertView;
	}
}
