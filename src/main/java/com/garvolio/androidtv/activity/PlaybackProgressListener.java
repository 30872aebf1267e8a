package com.garvolio.androidtv.activity;

import android.view.View;

import com.garvolio.androidtv.view.PositionListener;

/**
 * 音量变化监听实现
 */
final class PlaybackProgressListener implements PositionListener {
    
    final PlayActivity activity;
    
    PlaybackProgressListener(final PlayActivity playActivity) {
        this.activity = playActivity;
    }
    
    /**
     * Called with the new volume. The layout is shown, then the hide timer is restarted, so the
     * overlay stays up while volume changes keep arriving.
     */
    @Override
    public final void onVolumeChanged(final int volume,
        final int maxVolume) {
        // Max is set before progress, so a volume above the old max is not clamped.
        activity.volumeBar.setMax(maxVolume);
        activity.volumeLayout.setVisibility(View.VISIBLE);
        activity.volumeBar.setProgress(volume);
        activity.restartHideTimer();
    }
}
