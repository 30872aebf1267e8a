package com.garvolio.androidtv.fragment;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener{
	final SearchFragment fragment;

	SearchKeyListener(SearchFragment f) {
		this.fragment = f;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;

		// Only the key-down of ENTER with source 0 starts a search; other keys return false so
		// default handling goes on.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getSource() == 0 && keyCode == KeyEvent.KEYCODE_ENTER) {
			String keyword = fragment.keywordInput.getText().toString();
			// Always searches from page 0.
			fragment.search(keyword, 0);
			ret = true;
		}

		return ret;
	}
}
