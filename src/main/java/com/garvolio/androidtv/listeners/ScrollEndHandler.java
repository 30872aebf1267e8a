/*
 * Keeps the host fragment's left and right arrows in step with the adapter view's scroll position.
 * Each end callback hides the arrow that points past that end, the middle callback shows both
 * arrows, and onScrollFinished resets both arrow images. Any callback skips arrows the host does
 * not have.
 */
package com.garvolio.androidtv.listeners;

import android.util.Log;
import android.view.View;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.fragment.base.BaseFragment;
import com.garvolio.androidtv.view.DmAbstractAdapterView;
import com.garvolio.androidtv.view.LayoutCallbacks;

/** 根据滚动位置控制左右箭头的显示 */
public final class ScrollEndHandler implements LayoutCallbacks {
	private BaseFragment host;
	private DmAbstractAdapterView adapterView;

	public ScrollEndHandler(BaseFragment host, DmAbstractAdapterView adapterView) {
		super();
		this.host = host;
		this.adapterView = adapterView;
	}

	@Override
	public final void onLeftEnd() { // 滚动到最左端
		Log.v("OnScrollToEndListenerImp", "leftEnd");
		if(host.rightArrow != null && host.leftArrow != null) {
			// With a single page nothing lies to the right, so the right arrow is left as it is
			// while the left arrow is hidden.
			if(adapterView.getPageCount() > 1)
				host.rightArrow.setVisibility(View.VISIBLE);
			host.leftArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * At the right end, each arrow is checked for null separately, unlike onLeftEnd.
	 */
	@Override
	public final void onRightEnd() { // 滚动到最右端
		Log.v("OnScrollToEndListenerImp", "rightEnd");
		if(adapterView.getPageCount() > 1 && host.leftArrow != null)
			host.leftArrow.setVisibility(View.VISIBLE);
		if(host.rightArrow != null)
			host.rightArrow.setVisibility(View.GONE);
	}

	@Override
	public final void onMiddle() { // 滚动到中间位置
		Log.v("OnScrollToEndListenerImp", "mid");
		// In the middle both directions can scroll, so both arrows appear whatever the page count.
		if(host.rightArrow != null && host.leftArrow != null) {
			host.leftArrow.setVisibility(View.VISIBLE);
			host.rightArrow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onScrollFinished() {
		if(host.rightArrow != null && host.leftArrow != null) {
			// Restores the default arrow drawables on both arrows each time a scroll finishes.
			host.leftArrow.setImageResource(R.drawable.ic_arrow_left);
			host.rightArrow.setImageResource(R.drawable.ic_arrow_right);
		}
	}
}
