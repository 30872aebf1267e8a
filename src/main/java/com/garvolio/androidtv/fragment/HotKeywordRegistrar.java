/*
 * Runnable that asks the data manager to fetch hot search keywords in the background and hands
 * them to the search fragment's hot keyword callback.
 */
package com.garvolio.androidtv.fragment;

import com.garvolio.app.GarvolioApp;

final class HotKeywordRegistrar implements Runnable {
	final SearchFragment fragment;

	HotKeywordRegistrar(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// 更新热门搜索关键字缓存
		GarvolioApp.storage
				.getDataManager()
				.fetchHotWordsAsync(fragment.hotKeywordCallback);
	}
}
