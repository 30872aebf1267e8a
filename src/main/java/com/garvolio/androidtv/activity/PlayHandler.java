/*
 * Applies player events to the play screen by message code, on the Looper of the thread that built
 * it. Code 0 carries the new current DmTrack and refreshes the track info, the pause icon, the
 * playlist highlight and the lyric. Code 1 hides the volume overlay. Code 2 copies the player's
 * duration and position into the progress bar and the time labels. Codes 1 and 2 match the
 * messages that HideOverlayTask and ProgressUpdateTask post from timer threads to the activity's
 * uiHandler.
 */
package com.garvolio.androidtv.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.util.TimeFormatter;
import com.garvolio.androidtv.request.LyricRequest;
import com.garvolio.app.GarvolioApp;
import com.garvolio.media.lyric.text.core.parser.Lyric;
import com.garvolio.jni.DmTrack;

/**
 * UI线程消息处理器
 */
 final class PlayHandler extends Handler {
    
    final PlayActivity activity;
    
    PlayHandler(final PlayActivity playActivity) {
        this.activity = playActivity;
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        // For code 0, msg.obj must be a non-null DmTrack: it is shown, and its lyric() value is
        // the cache key.
        case 0:
            // 当前播放曲目发生变化
            // 更新显示播放信息
            activity.updateTrackInfo((DmTrack)msg.obj);
            // 播放按钮
            activity.resumeButton
                .setImageResource(R.drawable.selector_media_pause);
            activity.resumeButton.setTag(true);
            // 列表中当前播放
            activity.playlistAdapter.setPlayingIndex(GarvolioApp.storage
                .getPlayer().getCurrentPos());
            activity.playlistAdapter.notifyDataSetChanged();
            // 歌词界面
            Lyric lyric = (Lyric)
                GarvolioApp.storage.getDataManager().getCache(
                    ((DmTrack)msg.obj).lyric());
            // A cached parsed lyric is shown at once. On a cache miss, or with no lyricView,
            // LyricRequest loads it with activity.lyricCallback; PlayLyricCallback stores parsed
            // lyrics in this same cache under track.lyric().
            if (lyric != null && activity.lyricView != null) {
                activity.lyricView.setLyric(lyric);
                activity.lyricView.startRefresh();
            } else {
                // 请求歌词信息
                LyricRequest.loadLyric((DmTrack)msg.obj, activity.lyricCallback);
            }
            break;
        case 1:
            // 定时消息--隐藏悬浮窗体
            activity.volumeLayout.setVisibility(View.GONE);
            break;
        // Max is set before progress, so a position beyond the previous track's length is not
        // clamped against the old max. Both labels are formatted by TimeFormatter.formatDuration.
        case 2:
            // 显示播放进度
            activity.progressBar.setMax(GarvolioApp.storage
                .getPlayer().getDuration());
            activity.progressBar.setProgress(GarvolioApp.storage
                .getPlayer().getPosition());
            activity.currentTimeView.setText(String
                .valueOf(TimeFormatter.formatDuration(
                    GarvolioApp.storage
                        .getPlayer().getPosition())));
            activity.durationView.setText(TimeFormatter
                .formatDuration(GarvolioApp.storage
                    .getPlayer().getDuration()));
            break;
        default:
            break;
        }
    }
}
