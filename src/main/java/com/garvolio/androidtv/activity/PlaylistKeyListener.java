/*
 * Makes D-pad movement in the playlist wrap around and keeps focus from leaving it sideways. Up on
 * the first row jumps to the last row, and down on the last row jumps to the first. Left and right
 * are always consumed. Any other key, and up or down away from the ends, returns false so the list
 * handles it normally.
 */
package com.garvolio.androidtv.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 遥控器Key事件监听实现类
 */
final class PlaylistKeyListener implements View.OnKeyListener {
    
    final PlayActivity activity;
    
    PlaylistKeyListener(final PlayActivity playActivity) {
        this.activity = playActivity;
    }
    
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
            if (activity.playlistView.getCount() > 0
                && activity.playlistView.getSelectedItemPosition() == 0) {
                // The jump happens only on ACTION_DOWN, but the matching key-up is consumed too,
                // so the list sees neither half of the wrapping press.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    activity.playlistView
                        .setSelection(activity.playlistAdapter
                            .getCount() - 1);
                }
                return true;
            }
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if (activity.playlistView.getCount() > 0
                && activity.playlistView.getSelectedItemPosition() == activity.playlistAdapter
                    .getCount() - 1) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    activity.playlistView.setSelection(0);
                }
                return true;
            }
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            return true;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            return true;
        default:
            break;
        }
        return false;
    }
}
