/*
 * Key listener that consumes the key-down of D-pad right on the view it is set on, so focus does
 * not move right; every other event returns false.
 */
package com.garvolio.androidtv.view;

import android.view.KeyEvent;
import android.view.View;

final class HotKeyKeyListener implements View.OnKeyListener{

    final HotKeywordView view;

    HotKeyKeyListener(HotKeywordView view) {
        this.view = view;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {

        // Swallow the right key press
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN;
    }


}
