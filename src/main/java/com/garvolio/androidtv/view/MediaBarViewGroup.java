/*
 * Turns D-pad up and down into music-stream volume steps and consumes them, so they never move
 * focus. Every other key is dispatched normally. After each change the volume listener gets the
 * new value and the maximum. The ready listener fires once, on the first layout that reports a
 * change, or at once from setReadyListener if that layout has already happened.
 */
package com.garvolio.androidtv.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * 媒体栏, 上下键调节音量
 */
public class MediaBarViewGroup extends RelativeLayout {

    private boolean firstLayout = true;
    private AudioManager audioManager;
    private ScrollListener readyListener;
    private PositionListener volumeListener;
    private int maxVolume;

    public MediaBarViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // firstLayout is cleared only on a layout with changed true, so a listener set later is
        // called straight from setReadyListener.
        if (changed) {
            if (firstLayout && readyListener != null)
                readyListener.onReady();
            firstLayout = false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Up and down stay consumed for every action, including key-up.
        boolean handled = true;

        int keyCode = event.getKeyCode();           /* 调节音量 */
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // The step is 1% of the maximum, rounded up. For example, with a maximum of 15 and
                // a volume of 7, 7 + 0.15 = 7.15, which gives 8. Flag 0 shows no volume UI and
                // plays no sound.
                int volume = (int) Math.ceil(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + maxVolume * 0.01);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                if (volumeListener != null) {
                    volumeListener.onVolumeChanged(volume, maxVolume);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Rounding down gives one step for maxima under 100: 7 - 0.15 = 6.85, which gives
                // 6. At volume 0 it gives -1, and that value goes to both setStreamVolume and the
                // listener.
                int volume = (int) Math.floor(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - maxVolume * 0.01);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                if (volumeListener != null) {
                    volumeListener.onVolumeChanged(volume, maxVolume);
                }
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    public final void setVolumeListener(PositionListener listener) {
        volumeListener = listener;
    }

    public final void setReadyListener(ScrollListener listener) {
        readyListener = listener;
        // The listener must be non-null once layout has happened.
        if (!firstLayout)
            listener.onReady();          // view初始化完毕
    }
}
