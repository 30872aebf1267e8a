/*
 * Search screen with three parts: a hot keyword view that shows cached keywords and refreshes them
 * in the background, an input field that starts searches, and a track list with a play-all header
 * for results. BaseFragment calls initData, initViews and bindListeners in that order, so the
 * click listeners exist before they are bound. loadData puts the screen back in the hot keyword
 * state and binds any cached keyword adapter at once. It then hands a HotKeywordRegistrar to
 * RequestTimer under the same key as the cache. search switches to the result state and leaves
 * filling the list to the search callback.
 */
package com.garvolio.androidtv.fragment;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.adapter.SearchKeywordAdapter;
import com.garvolio.androidtv.adapter.SearchTracksAdapter;
import com.garvolio.androidtv.fragment.base.BaseFragment;
import com.garvolio.androidtv.util.RequestTimer;
import com.garvolio.androidtv.util.ToastHelper;
import com.garvolio.androidtv.view.HotKeywordView;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.LyricCallback;
import com.garvolio.util.misc.StringUtils;

import java.util.ArrayList;

public final class SearchFragment extends BaseFragment {

	ProgressBar loadingBar;

	HotKeywordView hotKeywordView;
	EditText keywordInput;

	ListView trackList;
	private TextView searchedLabel;

	/**
	 * Raw list that reset clears; it is created in initData, so reset must not run before that.
	 */
	ArrayList results;
	/**
	 * reset notifies this adapter only when it is non-null.
	 */
	SearchTracksAdapter adapter;

	/**
	 * True from a successful search call until the next reset.
	 */
	private boolean searching = false;

	/**
	 * Package-private so HotKeywordRegistrar can pass it to the hot word fetch.
	 */
	LyricCallback hotKeywordCallback = new HotKeywordCallback(this);
	private LyricCallback searchCallback = new SearchResultCallback(this);
	
	SearchKeywordAdapter hotKeywordCache;
	
	private SearchKeywordClickListener hotKeywordClickListener;
	private SearchResultClickListener trackClickListener;
	
	@Override
	public final void initViews() {
		loadingBar = (ProgressBar) findView(R.id.pb_fragment_search_loading);

		hotKeywordView = (HotKeywordView) findView(R.id.hkv_search_hot_keyword);
		keywordInput = (EditText) findView(R.id.et_search_keyword);
		trackList = (ListView) findView(R.id.lv_search_tracks);
		searchedLabel = (TextView) findView(R.id.tv_search_searched);

		// 设置“ALL 全部播放”的样式
		View playAllHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_search_header_playall, null);
		TextView tvPlayAll = (TextView) playAllHeader
				.findViewById(R.id.tv_search_hotsearch_playall);
		SpannableString playAllStyle = new SpannableString("ALL 全部播放");
		ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(
				R.color.grass_green));
		TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null,
				Typeface.ITALIC, (int) tvPlayAll.getTextSize(), colorStateList,
				null);
		// The span covers characters 0 to 2, the three letters of ALL, which become italic and
		// green, while the Chinese text keeps the view's default style.
		playAllStyle.setSpan(textAppearanceSpan, 0, "ALL".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvPlayAll.setText(playAllStyle);

		// As a ListView header it takes position 0, so the first search result is reported to the
		// item click listener at position 1.
		trackList.addHeaderView(playAllHeader);

	}

	@Override
	public final void initData() {
		results = new ArrayList();

		hotKeywordClickListener = new SearchKeywordClickListener(this);
		
		trackClickListener = new SearchResultClickListener(this);
		
	}

	
	@Override
	public final void bindListeners() {
		trackList.setOnItemClickListener(trackClickListener) ;
		hotKeywordView.setOnItemClickListener(hotKeywordClickListener);
		
		keywordInput.setOnKeyListener(new SearchKeyListener(this));
	}

	@Override
	public final View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_search, null);
	}

	@Override
	public final void loadData() {
		reset();
		
		// 热门搜索关键字
		hotKeywordCache = (SearchKeywordAdapter) GarvolioApp.storage
				.getDataManager().getCache("KEY_CACHE_HOTKEYWORD");
		
		// With no cached adapter, the hot keyword view is left as it is.
		if (hotKeywordCache != null)
			hotKeywordView.bindAdapter(hotKeywordCache);
		
		// 更新热门搜索关键字缓存
		RequestTimer.getInstance().runIfDue("KEY_CACHE_HOTKEYWORD",
				new HotKeywordRegistrar(this));
	}

	@Override
	public final boolean requestFirstFocus() {
		// Overrides the base focus rule: the keyword input gets focus, and its requestFocus result
		// is returned.
		return keywordInput.requestFocus() ;
	}

	public final void reset() {
		// Returns to the hot keyword state: clears the label and results, hides the track list and
		// clears the searching flag.
		hotKeywordView.setVisibility(View.VISIBLE);
		searchedLabel.setText("");
		results.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged() ;
		
		// Focus is pulled back to the input only when an active search is being left.
		if (searching) {
			keywordInput.requestFocus();
		}
		
		trackList.setVisibility(View.GONE);
		searching = false;
	
	}

	public final boolean isSearching() {
		return searching;
	}

	/**
	 * 搜素歌曲
	 */
	public final void search(String keyword, int pageIndex) {
		// An empty keyword only shows a toast; the searching flag and the views stay unchanged.
		if (StringUtils.isEmpty(keyword)) {
			ToastHelper.makeToast(getActivity(), "关键字不能为空").show();
			return;
		}
		searching = true;
		searchedLabel.setText(keyword);
		trackList.setVisibility(View.VISIBLE);
		keywordInput.requestFocus();

		// 隐藏搜索热词列表
		hotKeywordView.setVisibility(View.GONE);
	
		
		// 搜索关键字
		GarvolioApp.storage.getDataManager().searchAsync(keyword, pageIndex,
				searchCallback);
	}

}
