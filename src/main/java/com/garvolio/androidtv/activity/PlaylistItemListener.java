/*
 * Handles clicks and D-pad selection in the playlist. A click plays that row through the player
 * and records it in playlistAdapter as both the playing row and the row to focus. Selection
 * restyles rows: the row view last selected, kept in focusedView, goes back to the normal colors
 * and the normal playing animation, and the newly selected view gets the highlight color and the
 * focus animation.
 */
package com.garvolio.androidtv.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.androidtv.R;
import com.garvolio.app.GarvolioApp;

/**
 * 播放列表条目监听实现
 */
final class PlaylistItemListener implements AdapterView.OnItemClickListener,
    AdapterView.OnItemSelectedListener {
    
    /**
     * Set only by onItemSelected. onNothingSelected resets this view's text but keeps the
     * reference, so the next selection restores it once more.
     */
    private View focusedView = null;
    
    /**
     * All three colors are resolved once, in the constructor. normalTextColor colors the index,
     * point and track name of an unselected row, dimTextColor its artists, and highlightColor all
     * four text views of the selected row.
     */
    private int normalTextColor;
    
    private int dimTextColor;
    
    private int highlightColor;
    
    final PlayActivity activity;
    
    public PlaylistItemListener(final PlayActivity playActivity) {
        this.activity = playActivity;
        this.normalTextColor =
            playActivity.getResources().getColor(R.color.text_white);
        this.dimTextColor =
            playActivity.getResources().getColor(R.color.text_gray_dark);
        this.highlightColor =
            playActivity.getResources().getColor(R.color.grass_green);
    }
    
    /**
     * 点击播放列表项
     */
    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
        final int position, final long id) {
        GarvolioApp.storage.getPlayer().playPosition(position);
        activity.playlistAdapter.setPlayingIndex(position);
        activity.playlistAdapter.setPendingFocus(position);
    }
    
    /**
     * 选中播放列表项时候
     */
    @Override
    public final void onItemSelected(final AdapterView<?> parent,
        final View view, final int position, final long id) {
        // The old row is restored before the new one is styled, so a view selected twice in a row
        // ends highlighted.
        if (focusedView != null) {
            setItemTextColors(focusedView, normalTextColor, dimTextColor);
            setPlayingIcon(focusedView, R.anim.item_play_list_playing_normal);
        }
        setItemTextColors(view, highlightColor);
        setPlayingIcon(view, R.anim.item_play_list_playing_focus);
        focusedView = view;
    }
    
    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {
        // Only the text is reset here; the row's playing icon keeps the focus animation.
        if (focusedView != null) {
            setItemTextColors(focusedView, normalTextColor, dimTextColor);
        }
    }
    
    /**
     * 设置播放列表项播放逻辑
     */
    private static void setPlayingIcon(final View view, final int animationRes) {
        // Every row view passed in must contain iv_item_play_list_playing. Setting the background
        // replaces whatever drawable ran there before.
        ImageView playingIcon =
            (ImageView)view.findViewById(R.id.iv_item_play_list_playing);
        playingIcon.setBackgroundResource(animationRes);
        // The background must be an AnimationDrawable, because animationRes names an animation
        // resource.
        AnimationDrawable animationDrawable =
            (AnimationDrawable)playingIcon.getBackground();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }
    
    /**
     * 设置播放列表文字颜色
     */
    private static void setItemTextColors(final View view, final int... colors) {
        if (colors == null) {
            return;
        }
        TextView indexTextView =
            (TextView)view.findViewById(R.id.tv_item_play_list_index);
        TextView pointTextView =
            (TextView)view.findViewById(R.id.tv_item_play_list_point);
        TextView trackNameTextView =
            (TextView)view.findViewById(R.id.tv_item_play_list_track_name);
        TextView artistsTextView =
            (TextView)view.findViewById(R.id.tv_item_play_list_artists);
        // Two or more colors split the row: the first goes to index, point and name, the second to
        // artists. One color goes to all four. At least one is required, because both branches
        // read colors[0]. For example, (normalTextColor, dimTextColor) dims only the artists.
        if (colors.length > 1) {
            indexTextView.setTextColor(colors[0]);
            pointTextView.setTextColor(colors[0]);
            trackNameTextView.setTextColor(colors[0]);
            artistsTextView.setTextColor(colors[1]);
        } else {
            indexTextView.setTextColor(colors[0]);
            pointTextView.setTextColor(colors[0]);
            trackNameTextView.setTextColor(colors[0]);
            artistsTextView.setTextColor(colors[0]);
        }
    }
}
