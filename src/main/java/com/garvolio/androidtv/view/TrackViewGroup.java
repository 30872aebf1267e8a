/*
 * Horizontal LinearLayout that sets fill-parent layout params on itself and holds the collapsed
 * and expanded widths, 200 pixels each by default, that TrackExpandAnimation applies to item
 * layouts. It builds one TrackClickListener for itself, and onMeasure adds nothing to
 * LinearLayout's own measuring.
 */
package com.garvolio.androidtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TrackViewGroup extends LinearLayout {

    private TrackClickListener clickHandler;


    int collapsedWidth = 200;

    int expandedWidth = 200;

    public TrackViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOrientation(LinearLayout.HORIZONTAL);
        super.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        clickHandler = new TrackClickListener(this);

    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }





}
