/*
 * Lists search-result tracks as rows that show a 1-based number, the title and the artists.
 * getView makes a new row and holder when there is no view or the view has no tag. Otherwise it
 * reuses the holder taken from the tag.
 */
package com.garvolio.androidtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.util.TimeFormatter;
import com.garvolio.jni.DmTrack;

import java.util.ArrayList;

public final class SearchTracksAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Elements must be DmTrack objects; getTrack casts each one.
	 */
	private ArrayList tracks;
	
	public SearchTracksAdapter(Context context, ArrayList tracks) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.tracks = tracks;
	}
	
	@Override
	public final int getCount() {
		return tracks != null ? tracks.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getTrack(position);
	}
	
	public final DmTrack getTrack(int position) {
		// Only the null-list case is checked, so an out-of-range position makes ArrayList throw
		// IndexOutOfBoundsException.
		return tracks != null ? (DmTrack) tracks.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if(convertView == null || convertView.getTag() == null) {
			holder = new ItemHolder(this);
			convertView = inflater.inflate(R.layout.item_search_tracks, null);
			holder.indexView  = (TextView) convertView.findViewById(R.id.tv_item_search_tracks_index);
			holder.titleView  = (TextView) convertView.findViewById(R.id.tv_item_search_tracks_title);
			holder.artistView = (TextView) convertView.findViewById(R.id.tv_item_search_tracks_artist);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		DmTrack track = getTrack(position);
		// Numbers are 1-based, so position 0 is shown as the formatted number 1.
		String idx = TimeFormatter.formatTwoDigits(position + 1);
		holder.indexView.setText(idx);
		holder.titleView.setText(track.title());
		holder.artistView.setText(track.toArtists());
		
		return convertView;
	}

}
