package com.garvolio.androidtv.activity;

import android.view.View;

import com.garvolio.androidtv.view.PositionListener;

/**
 * 播放进度监听实现
 */
final class PlaybackProgressListener implements PositionListener {
    
    final PlayActivity activity;
    
    PlaybackProgressListener(final PlayActivity playActivity) {
        this.activity = playActivity;
    }
    
    /**
     * Called with the new position. The layout is shown, then the hide timer is restarted, so the
     * overlay stays up while position changes keep arriving.
     */
    @Override
    public final void onPositionChanged(final int position,
        final int duration) {
        // Max is set before progress, so a position above the old max is not clamped.
        activity.volumeBar.setMax(duration);
        activity.volumeLayout.setVisibility(View.VISIBLE);
        activity.volumeBar.setProgress(position);
        activity.restartHideTimer();
    }
}
