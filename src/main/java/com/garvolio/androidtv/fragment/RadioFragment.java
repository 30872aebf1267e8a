/*
 * Radio screen: a RadioViewGroup of radio entries with a loading spinner. loadData scrolls to the
 * top, shows the adapter cached under KEY_CACHE_RADIO straight away if there is one, then gives
 * RequestTimer a RadioCacheLoader under the same key. The fetched result reaches
 * RadioDataCallback, which replaces radioCategories and the cache and rebinds. Clicks go to
 * RadioItemClickListener, which reads radioCategories.
 */
package com.garvolio.androidtv.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.adapter.ArtistRadioAdapter;
import com.garvolio.androidtv.fragment.base.BaseFragment;
import com.garvolio.androidtv.listeners.LayoutCompleteHandler;
import com.garvolio.androidtv.listeners.ScrollEndHandler;
import com.garvolio.androidtv.util.RequestTimer;
import com.garvolio.androidtv.view.RadioViewGroup;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.LyricCallback;

public final class RadioFragment extends BaseFragment {

	/**
	 * Created with the fragment so every RadioCacheLoader run passes this same callback.
	 */
	LyricCallback dataListener = new RadioDataCallback(this);

	RadioViewGroup radioGroup;

	ProgressBar progressBar;

	ArtistRadioAdapter radioCategories;

	private RadioItemClickListener itemClickListener;

	public RadioFragment() {
	}

	@Override
	public final void initViews() {

		radioGroup = (RadioViewGroup) findView(R.id.rvg_radio_content);
		progressBar = (ProgressBar) findView(R.id.pb_radio_loading);
	}

	@Override
	public final void initData() {

		itemClickListener = new RadioItemClickListener(this);
	}

	@Override
	public final void bindListeners() {

		// Uses radioGroup from initViews and the listener from initData, so both must have run
		// before this.
		radioGroup.setOnItemClickListener(itemClickListener);
		radioGroup.setLayoutListener(new LayoutCompleteHandler(this, radioGroup));
		radioGroup.setPageListener(new ScrollEndHandler(this, radioGroup));
	}

	@Override
	public final View createContentView(LayoutInflater inflater) {

		return inflater.inflate(R.layout.fragment_radio, null);
	}

	@Override
	public final void loadData() {

		// Resets the scroll so the group starts from its beginning each time data is loaded.
		radioGroup.scrollTo(0, 0);

		radioCategories = (ArtistRadioAdapter) GarvolioApp.storage
				.getDataManager().getCache("KEY_CACHE_RADIO");

		if (radioCategories != null) {
			radioGroup.bindAdapter(radioCategories);
		}

		RequestTimer.getInstance().runIfDue("KEY_CACHE_RADIO", new RadioCacheLoader(this));
	}

	@Override
	public final boolean requestFirstFocus() {

		if (radioGroup != null) {
			// Focus targets the first child of the current page; with no child there, nothing
			// changes and false is returned.
			int pageSize = radioGroup.getPageFirstPosition();
			View child = radioGroup.getChildAt(pageSize);
			if (child != null) {
				return child.requestFocus();
			}
		}
		return false;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		clearImages(R.id.rvg_radio_content, R.id.iv_item_recommend_item_image);
	}
}
