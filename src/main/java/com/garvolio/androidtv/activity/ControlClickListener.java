/*
 * Handles clicks on the play screen's control buttons. It dispatches on the view id to cycle the
 * play mode, step to the previous or next track, toggle play and pause, add or remove the current
 * track from favorites, or switch between the lyric and playlist panels. It reads and drives the
 * shared player through GarvolioApp.storage and changes widgets owned by the PlayActivity passed
 * in. Previous and next do not run here: they are handed to RequestTimer as PreviousTrackTask and
 * NextTrackTask, which reach the activity through this listener's activity field.
 */
package com.garvolio.androidtv.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.androidtv.util.RequestTimer;
import com.garvolio.androidtv.util.ToastHelper;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.LoginManager;
import com.garvolio.dms.logic.PlaylistManager;
import com.garvolio.jni.DmCurrentList;
import com.garvolio.jni.DmTrack;

/**
 * 控制按钮点击监听
 */
final class ControlClickListener implements View.OnClickListener {
    
    /**
     * Package-visible so that PreviousTrackTask and NextTrackTask can pass it to the network
     * check.
     */
    final PlayActivity activity;
    
    ControlClickListener(final PlayActivity playActivity) {
        this.activity = playActivity;
    }
    
    @Override
    public final void onClick(final View clickedView) {
        // A null view is ignored. Every other view is cast to ImageButton, so this listener must
        // only be attached to ImageButtons, or the cast throws ClassCastException.
        if (clickedView != null) {
            ImageButton btn = (ImageButton)clickedView;
            switch (btn.getId()) {
            case R.id.ibt_play_loop_mode:
                // 点击播放模式
                // 获取按钮中存储的模式，并且计算下一个模式
                Integer mode = (Integer)btn.getTag();
                // A button with no stored mode is treated as being on the first entry of
                // PlayActivity.playModes, so its first click moves it to the mode after that
                // entry.
                if (mode == null) {
                    mode = PlayActivity.playModes[0];
                }
                mode = PlayActivity.getNextPlayMode(mode);
                // 设置新的播放模式
                activity.setPlayMode(mode);
                break;
            // Previous and next go through RequestTimer under separate keys, "PLAY_PRE" and
            // "PLAY_NEXT", with the same value 500. The task stops the player before it changes
            // track.
            case R.id.ibt_play_pre:
                // 点击上一首按钮
                RequestTimer.getInstance().runIfExpired("PLAY_PRE", false,
                    500, new PreviousTrackTask(this));
                break;
            case R.id.ibt_play_resume:
                // 点击开始或暂停按钮
            	if (!NetworkChecker.checkNetwork(activity)) {
            		// Reached only when NetworkChecker.checkNetwork returns false; otherwise the
            		// click does nothing. The animation starts whether the press resumes or
            		// pauses.
            		activity.startPlayAnim();
	                // A paused or stopped player gets the pause icon and may resume. In any other
	                // state the player is paused and the button shows the resume icon.
	                if (GarvolioApp.storage
	                    .getPlayer().isPlayerPaused()
	                    || GarvolioApp.storage
	                        .getPlayer().isStopped()) {
	                    activity.resumeButton
	                        .setImageResource(R.drawable.selector_media_pause);
	                    // Resume is called only if the current list has tracks. With no list or an
	                    // empty one, only the icon changes.
	                    DmCurrentList currentList = GarvolioApp.storage.getPlayer().getCurrentList();
	                    if (currentList != null && currentList.trackCount() > 0) {
	                        GarvolioApp.storage.getPlayer()
	                            .resume();
	                    }
	                } else {
	                    activity.resumeButton
	                        .setImageResource(R.drawable.selector_media_resume);
	                    GarvolioApp.storage.getPlayer().pause(true);
	                }
            	}
                
                break;
            case R.id.ibt_play_next:
                // 点击下一首按钮
                RequestTimer.getInstance().runIfExpired("PLAY_NEXT", false,
                    500, new NextTrackTask(this));
                break;
            case R.id.ibt_play_favor:
                // 点击收藏按钮
                // 1. 加载收藏夹，收藏功能只支持登录账号
                if (!LoginManager.isLoggedIn()) {
                    ToastHelper.makeToast(activity, "请登录后再进行收藏操作")
                        .show();
                    return;
                }
                // 2. 结合播放列表和当前播放，决定执行收藏/取消收藏操作
                // 3. 如果操作成功更新收藏图标
                DmTrack current =
                    GarvolioApp.storage
                        .getPlayer().getCurrentTrack();
                if (current == null) {
                    ToastHelper
                        .makeToast(activity.getApplicationContext(),
                            "当前没有正在播放的音乐").show();
                    return;
                }
                
                // Whether the track is already in the favorites playlist decides the action: it is
                // removed if present, otherwise added as a one-element array. favorIcon changes
                // only on success, so after a failure it keeps its old state, and each of the four
                // outcomes has its own toast string.
                if (PlaylistManager
                    .containsTrack(current)) {
                    if (PlaylistManager
                        .removeTracks(current)) {
                        activity.favorIcon.setVisibility(View.INVISIBLE);
                        ToastHelper.makeToast(
                            activity.getApplicationContext(),
                            R.string.play_remove_favor_success)
                            .show();
                    } else {
                        ToastHelper.makeToast(
                            activity.getApplicationContext(),
                            R.string.play_remove_favor_failed)
                            .show();
                    }
                } else {
                    if (PlaylistManager
                        .addTracks(new DmTrack[] {
                        current })) {
                        activity.favorIcon.setVisibility(View.VISIBLE);
                        ToastHelper.makeToast(
                            activity.getApplicationContext(),
                            R.string.play_add2favor_success).show();
                    } else {
                        ToastHelper
                            .makeToast(
                                activity.getApplicationContext(),
                                R.string.play_add2favor_failed)
                            .show();
                    }
                }
                break;
            // Shows the lyric panel with the lyric button checked, and hides both the playlist
            // title and the list.
            case R.id.ibt_play_lyric:
                // 点击歌词按钮
                activity.lyricButton
                    .setImageResource(R.drawable.ic_media_lyric_checked);
                activity.playlistButton
                    .setImageResource(R.drawable.ic_media_list);
                activity.playlistTitle.setVisibility(View.GONE);
                activity.playlistView.setVisibility(View.GONE);
                activity.lyricView.setVisibility(View.VISIBLE);
                break;
            case R.id.ibt_play_list:
                // 点击列表按钮
                activity.lyricButton
                    .setImageResource(R.drawable.ic_media_lyric);
                activity.playlistButton
                    .setImageResource(R.drawable.ic_media_list);
                activity.playlistTitle.setVisibility(View.VISIBLE);
                activity.playlistView.setVisibility(View.VISIBLE);
                activity.lyricView.setVisibility(View.GONE);
                // An index of -1, or one at or past the list's count, falls back to row 0, and an
                // empty list gets no focus at all. For example, playingItem 5 with a count of 3
                // selects row 0, while playingItem 2 with a count of 3 selects row 2.
                int playingItem = activity.playlistAdapter.getPlayingIndex();
                Log.d("PlayActivity",
                    "playingItem : " + playingItem + "/count: "
                        + activity.playlistView.getCount());
                if (playingItem == -1
                    || activity.playlistView.getCount() <= playingItem) {
                    if (activity.playlistView.getCount() > 0) {
                        activity.playlistView.requestFocus();
                        activity.playlistView.setSelection(0);
                    }
                } else {
                    activity.playlistView.requestFocus();
                    activity.playlistView.setSelection(playingItem);
                }
                break;
            default:
                break;
            }
        }
    }
}
