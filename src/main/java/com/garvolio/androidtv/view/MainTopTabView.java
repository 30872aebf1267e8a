/*
 * Consumes a left or right key-down when it comes within 500 ms of the last one let through. All
 * other keys, and every key-up, are dispatched normally.
 */
package com.garvolio.androidtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * 主要还是为了控制速度, 避免过快切换
 */
public class MainTopTabView extends RelativeLayout {

    private static long debounceMillis = 500;
    private long lastKeyTime = 0;

    public MainTopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ke) {
        if (ke.getAction() == KeyEvent.ACTION_DOWN) {
            if (ke.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || ke.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                long thisTime = System.currentTimeMillis();
                if (lastKeyTime == 0) {
                    // Seeding lastKeyTime 500 ms in the past makes the gap equal 500, not less, so
                    // the first press passes.
                    lastKeyTime = thisTime - debounceMillis;
                }

                if (thisTime - lastKeyTime < debounceMillis) {
                    return true;
                }

                // Only presses that are let through update the time, so a held key passes about
                // once every 500 ms.
                lastKeyTime = thisTime;
            }
        }
        return super.dispatchKeyEvent(ke);
    }
}
