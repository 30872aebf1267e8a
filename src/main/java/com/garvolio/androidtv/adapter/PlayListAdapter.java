/*
 * Shows the tracks of a current-list object as rows with alternating background colours, and marks
 * the playing row with an animated icon. Callers set playingIndex and pendingFocus, then refresh.
 * When the playing row is bound and pendingFocus equals it, the focus animation is used once and
 * pendingFocus is cleared. A value of -1 in either field means none.
 */
package com.garvolio.androidtv.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.util.TimeFormatter;
import com.garvolio.jni.DmCurrentList;
import com.garvolio.jni.DmTrack;

public final class PlayListAdapter extends BaseAdapter {

	private DmCurrentList playList;
	private Context context;
	private LayoutInflater inflater;
	private int playingIndex = -1;
	private int pendingFocus = -1;
	
	public PlayListAdapter(Context context, DmCurrentList playList) {
		this.playList = playList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	

	public int getPlayingIndex() {
		return playingIndex;
	}

	public void setPendingFocus(int pendingFocus) {
		this.pendingFocus = pendingFocus;
	}

	public void setPlayingIndex(int playingIndex) {
		this.playingIndex = playingIndex;
	}


	@Override
	public int getCount() {
		// A null list shows as empty.
		return playList != null ? playList.trackCount() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getTrack(position);
	}

	private DmTrack getTrack(int position) {
		
		// Negative or out-of-range positions return null instead of reaching the list.
		if(playList != null && position >= 0 && playList.trackCount() > position) {
			return playList.track(position);
		}
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(playList == null) {
			return null;
		}
		
		PlayListViewHolder holder = null;
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_play_list, null);
			holder = new PlayListViewHolder(this);
			holder.index = (TextView) convertView.findViewById(R.id.tv_item_play_list_index);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_play_list_track_name);
			holder.artists = (TextView) convertView.findViewById(R.id.tv_item_play_list_artists);
			holder.playingIcon = (ImageView) convertView.findViewById(R.id.iv_item_play_list_playing);
			convertView.setTag(holder);
		} else {
			holder = (PlayListViewHolder) convertView.getTag();
		}
		
		// Even positions get the light colour and odd ones the darker colour, so the rows
		// alternate.
		if(position % 2 == 0) {
			convertView.setBackgroundResource(R.color.gray_light);
		} else {
			convertView.setBackgroundResource(R.color.gray_darker);
		}
		
		if(playingIndex == position) {
			// INVISIBLE keeps the number's space in the layout while the icon is shown.
			holder.index.setVisibility(View.INVISIBLE);
			holder.playingIcon.setVisibility(View.VISIBLE);
			
			if(pendingFocus != -1 && pendingFocus == playingIndex) {
				holder.playingIcon.setBackgroundResource(R.anim.item_play_list_playing_focus);
				// The pending focus is consumed here, so later binds of the same row fall back to
				// the normal animation.
				pendingFocus = -1;
			} else {
				holder.playingIcon.setBackgroundResource(R.anim.item_play_list_playing_normal);
			}
			
			// The background set from the animation resource is cast to AnimationDrawable and
			// started only if it is not already running.
			AnimationDrawable anim = (AnimationDrawable) holder.playingIcon.getBackground();
			if(!anim.isRunning()) {
				anim.start();
			}
		} else {
			holder.index.setVisibility(View.VISIBLE);
			holder.playingIcon.setVisibility(View.INVISIBLE);
			// Clears the animation background so that a recycled row which was the playing row
			// stops showing it.
			holder.playingIcon.setBackgroundDrawable(null);
		}
		
		DmTrack track = getTrack(position);
		// Numbers are 1-based, so position 0 is shown as the formatted value of 1.
		String idx = TimeFormatter.formatTwoDigits(position + 1);
		holder.index.setText(idx);
		holder.title.setText(track.title());
		holder.artists.setText(track.toArtists());
		
		return convertView;
	}

}
