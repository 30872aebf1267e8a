/*
 * Handles clicks in a TrackViewGroup by loading the clicked position's adapter view into one side
 * slot and animating it open while the other side closes; all slot state lives in the group's
 * fields.
 */
package com.garvolio.androidtv.view.bak;

import android.view.View;
import android.widget.LinearLayout;

public final class TrackClickListener implements
		android.view.View.OnClickListener {
	final TrackViewGroup group;
	private WidthAnimation animator;

	public TrackClickListener(TrackViewGroup group) {
		this.group = group;
		animator = new WidthAnimation(this);
	}

	@Override
	public final void onClick(View view) {

		int index = view.getId();
		// The adapter view alternates between the left and right slot on each click
		if (group.expandingLeft)
			group.rightView = swapView(group.leftView, group.rightView, index);

		else
			group.leftView = swapView(group.rightView, group.leftView, index);
	}

	private View swapView(View collapsingView, View shrinkedView, int index) {
		group.removeView(shrinkedView);
		// The removed view is passed back as the convert view so the adapter can reuse it.
		shrinkedView = group.adapter.getView(index, shrinkedView, null);

		// The first click inserts just after the clicked position (index 3 gives 4); later, an
		// insert point at or before the clicked index moves two places on, so 4 with index 5
		// becomes 6.
		if (group.insertIndex == -1)
			group.insertIndex = index + 1;
		else if (group.insertIndex <= index)
			group.insertIndex += 2;
		
		group.addView(shrinkedView, group.insertIndex, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.FILL_PARENT));
		group.expandingLeft = !group.expandingLeft;
		animator.animateBetween(collapsingView,shrinkedView);
		return shrinkedView;
	}

}
