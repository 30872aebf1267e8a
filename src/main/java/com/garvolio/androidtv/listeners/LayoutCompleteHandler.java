/*
 * When the adapter view finishes layout, resets the host fragment's arrows and, if the host has a
 * holder whose fragment is ready, asks that fragment to take its first focus.
 */
package com.garvolio.androidtv.listeners;

import android.util.Log;
import android.view.View;

import com.garvolio.androidtv.fragment.base.BaseFragment;
import com.garvolio.androidtv.fragment.base.FragmentHolder;
import com.garvolio.androidtv.view.DmAbstractAdapterView;
import com.garvolio.androidtv.view.ItemChangeListener;

/** 布局完成时触发的组件 */
public final class LayoutCompleteHandler implements ItemChangeListener {
	private BaseFragment host;
	private DmAbstractAdapterView adapterView;

	public LayoutCompleteHandler(BaseFragment host, DmAbstractAdapterView adapterView) {
		this.host = host;
		this.adapterView = adapterView;
	}

	@Override
	public final void onLayoutComplete() {
		Log.v("OnLayoutComplateListenerImp", "onLayoutComplate");
		
		// The left arrow is hidden. The right arrow is shown only with more than one page;
		// otherwise it is left unchanged.
		if (host.leftArrow != null)
			host.leftArrow.setVisibility(View.GONE);
		if(adapterView.getPageCount() > 1 && host.rightArrow != null)
			host.rightArrow.setVisibility(View.VISIBLE);
		
		if (host.getHolder() != null) {
			FragmentHolder holder = host.getHolder();
			
			Log.d("OnDataLoadedListener", "onLoaded()");
			// Focus goes to the holder's fragment, which need not be host, and only once
			// BaseFragment.isReady accepts it.
			if (holder.fragment != null && 
					BaseFragment.isReady(holder.fragment)) {
				holder.fragment.requestFirstFocus();
			}
		}
	}
}
