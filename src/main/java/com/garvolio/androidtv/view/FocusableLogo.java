/*
 * An ImageView whose onKeyDown returns true for every key, so each key-down it receives counts as
 * handled at this view.
 */
package com.garvolio.androidtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

public class FocusableLogo extends ImageView {

    public FocusableLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusableLogo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
