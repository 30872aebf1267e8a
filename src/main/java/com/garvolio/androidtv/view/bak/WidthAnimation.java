/*
 * A 200 ms accelerate-decelerate animation, started on the owner's group, that trades width
 * between two views: the outgoing view shrinks from 200 to 0 while the incoming one grows from 0
 * to 200.
 */
package com.garvolio.androidtv.view.bak;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

final class WidthAnimation extends Animation{
	private int fromWidth, toWidth;
	private View fromView, toView;
	final TrackClickListener owner;

	public WidthAnimation(TrackClickListener owner) {
		this.owner = owner;
		this.setDuration(200);
		this.setInterpolator(new AccelerateDecelerateInterpolator());
 
	}

	public final void animateBetween(View from, View to) {
		this.fromView = from;
		this.toView = to;

		if(from != null)
			fromWidth = 200;
		if(to != null)
			toWidth = 200;
		owner.group.startAnimation(this);
	}

	@Override
	protected final void applyTransformation(float interpolatedTime,
			Transformation t) {
		// At interpolated time 0.5 both views are 100 wide, and their widths sum to 200, or 199
		// after truncation.
		applyWidth(fromView, fromWidth, 1-interpolatedTime);
		applyWidth(toView, toWidth, interpolatedTime);
	}

	private static void applyWidth(View view, int width, float interpolatedTime) {
		if (view != null) {
			// The cast needs LinearLayout params, which swapView supplies when it adds the view.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			params.width = (int) (width * interpolatedTime);
			view.setLayoutParams(params);
		}
	}
}
