/*
 * Click listener for the item layouts of a TrackViewGroup. Each clicked view is cast to
 * LinearLayout and handed to one shared TrackExpandAnimation, which widens it and narrows the
 * layout clicked before.
 */
package com.garvolio.androidtv.view;

import android.view.View;
import android.widget.LinearLayout;

public final class TrackClickListener implements View.OnClickListener {


    final TrackViewGroup group;

    private TrackExpandAnimation animator;



    public TrackClickListener(TrackViewGroup group) {
        this.group = group;

        animator = new TrackExpandAnimation(this);
    }


    @Override
    public final void onClick(View v) {

        LinearLayout currentLayout = (LinearLayout) v;
        animator.showLayout(currentLayout);

    }


}
