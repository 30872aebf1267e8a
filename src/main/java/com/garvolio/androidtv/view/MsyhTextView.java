/*
 * A TextView subclass whose two constructors only pass their arguments to TextView, adding no
 * behaviour of its own.
 */
package com.garvolio.androidtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MsyhTextView extends TextView {

    public MsyhTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsyhTextView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

}
