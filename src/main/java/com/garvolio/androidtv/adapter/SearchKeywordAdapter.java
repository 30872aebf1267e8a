/*
 * Shows a JSON array of keyword objects as one button per entry, labelled with the entry's "word"
 * field; a null array shows no rows.
 */
package com.garvolio.androidtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.garvolio.androidtv.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索时 显示的搜索词
 */
public final class SearchKeywordAdapter extends BaseAdapter {

	private Context context;
	private JSONArray keywords;
	private LayoutInflater inflater;
	
	public SearchKeywordAdapter(Context context, JSONArray keywords) {
		this.keywords = keywords;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public final int getCount() {
		return keywords != null ? keywords.length() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getKeyword(position);
	}

	private JSONObject getKeyword(int position) {
		// The check goes through getCount, so a null array or an out-of-range position gives null.
		// optJSONObject also gives null for a non-object entry.
		if(keywords != null && position >= 0 && position < getCount()) {
			return keywords.optJSONObject(position);
		}
		return null;
	}
	
	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		KeywordViewHolder holder = null;
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_search_keyword, null);
			Button button = (Button) convertView.findViewById(R.id.bt_item_search_keyword);
			holder = new KeywordViewHolder(this);
			// The holder keeps the button so that later binds skip findViewById.
			holder.button = button;
			convertView.setTag(holder);
		} else {
			holder = (KeywordViewHolder) convertView.getTag();
		}
		
		JSONObject jsonObject = getKeyword(position);
		// When the entry is null the button text is left as it is, so a recycled row keeps its
		// previous word.
		if(jsonObject != null) {
			holder.button.setText(jsonObject.optString("word"));
		}
		
		return convertView;
	}

}
