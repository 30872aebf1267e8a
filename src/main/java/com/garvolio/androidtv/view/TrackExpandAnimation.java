/*
 * Animation that widens the clicked layout and narrows the one clicked before it, over 200 ms with
 * overshoot. showLayout swaps current and previous and starts the run on the new layout.
 * applyTransformation then sets both widths from the owner group's collapsed and expanded widths.
 */
package com.garvolio.androidtv.view;

import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

final class TrackExpandAnimation extends Animation {

    private LinearLayout previousLayout;

    private LinearLayout currentLayout;

    private int previousWidth;

    final TrackClickListener owner;


    public TrackExpandAnimation(TrackClickListener owner) {
        this.owner = owner;
        super.setDuration(200);
        super.setInterpolator(new OvershootInterpolator());
    }


    public final void showLayout(LinearLayout layout) {

        // If a run is still going, the previous layout snaps back to collapsed width before the
        // swap.
        if (hasStarted() && !hasEnded()) {
            setLayoutWidth(previousLayout, 0, 1.0f);
        }


        previousLayout = currentLayout;
        currentLayout = layout;
        // Clicking the current layout again starts nothing.
        if (previousLayout != currentLayout) {
            if (previousLayout != null) {
                super.cancel();
                // The previous layout shrinks from its present extra width, so an interrupted
                // expansion narrows from where it stopped.
                previousWidth = previousLayout.getWidth() - owner.group.collapsedWidth;
            }

            layout.startAnimation(this);

        }

    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {


        setLayoutWidth(previousLayout, previousWidth, 1.0f - interpolatedTime);
        setLayoutWidth(currentLayout, owner.group.expandedWidth, interpolatedTime);

    }


    private void setLayoutWidth(LinearLayout layout, int base, float offset) {
        if (layout != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // Width is collapsed plus base times offset; collapsed 200, base 100 and offset 0.5
            // give 250.
            lp.width = (int) (base * offset + owner.group.collapsedWidth);
            layout.setLayoutParams(lp);
        }
    }

}
