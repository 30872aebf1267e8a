/*
 * A Button that, in both constructors, sets its typeface to the object cached under "typeface" in
 * the app's data manager; a cached value that is not a Typeface fails the cast.
 */
package com.garvolio.androidtv.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.garvolio.app.GarvolioApp;

public class MsyhButton extends Button {

    public MsyhButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public MsyhButton(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        applyTypeface();
    }

    /**
     * 应用缓存中的字体
     */
    private void applyTypeface() {
        Typeface typeface = (Typeface) GarvolioApp.storage.getDataManager().getCache("typeface");
        this.setTypeface(typeface);
    }
}
