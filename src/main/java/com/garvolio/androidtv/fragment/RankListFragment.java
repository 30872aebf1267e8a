/*
 * Ranking screen: a TrackGroupView of ranking lists with a loading spinner. loadData binds the
 * adapter cached under KEY_CACHE_RANKLIST at once when present, then gives RequestTimer a
 * RankListCacheLoader under the same key. Its result reaches RankListDataCallback, which replaces
 * rankCategories, refreshes the cache and rebinds. RankListItemClickListener reads rankCategories
 * to open the chosen list.
 */
package com.garvolio.androidtv.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.adapter.TrackAdapter;
import com.garvolio.androidtv.fragment.base.BaseFragment;
import com.garvolio.androidtv.listeners.LayoutCompleteHandler;
import com.garvolio.androidtv.listeners.ScrollEndHandler;
import com.garvolio.androidtv.util.RequestTimer;
import com.garvolio.androidtv.view.TrackGroupView;
import com.garvolio.app.GarvolioApp;

public final class RankListFragment extends BaseFragment {
	/**
	 * Built with the fragment and reused as the callback of each load started through
	 * RankListCacheLoader.
	 */
	RankListDataCallback dataListener = new RankListDataCallback(this);

	TrackAdapter rankCategories;

	TrackGroupView trackView;

	ProgressBar progressBar;

	private RankListItemClickListener itemClickListener;

	public RankListFragment() {

	}

	@Override
	public final View createContentView(LayoutInflater inflater) {

		return inflater.inflate(R.layout.fragment_ranklist, null);
	}

	@Override
	public final void initData() {

		itemClickListener = new RankListItemClickListener(this);
	}

	@Override
	public final void initViews() {

		progressBar = (ProgressBar) findView(R.id.pb_fragment_ranklist_loading);
		trackView = (TrackGroupView) findView(R.id.gv_fragment_ranklist_tracks);
	}

	@Override
	public final void bindListeners() {

		// Needs trackView from initViews and the click listener from initData to be set already.
		trackView.setOnItemClickListener(itemClickListener);
		trackView.setLayoutListener(new LayoutCompleteHandler(this, trackView));
		trackView.setPageListener(new ScrollEndHandler(this, trackView));
	}

	@Override
	public final void loadData() {

		rankCategories = (TrackAdapter) GarvolioApp.storage.getDataManager().getCache(
				"KEY_CACHE_RANKLIST");

		if (rankCategories != null) {
			trackView.bindAdapter(rankCategories);
		}

		RequestTimer.getInstance().runIfDue("KEY_CACHE_RANKLIST",
				new RankListCacheLoader(this));

	}

	@Override
	public final boolean requestFirstFocus() {

		if (trackView != null) {
			// Focuses the first child of the page currently shown; with no child there, false is
			// returned.
			int pageSize = trackView.getPageFirstPosition();
			View child = trackView.getChildAt(pageSize);
			if (child != null) {
				return child.requestFocus();
			}
		}
		return false;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		clearImages(R.id.gv_fragment_ranklist_tracks, R.id.iv_item_main_track_pic);
	}
}
