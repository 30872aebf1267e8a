package com.garvolio.androidtv.fragment;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener{
	final SearchFragment fragment;

	SearchKeyListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;

		// Only the key-down of ENTER with an unknown source starts a search; other keys return false
		// so default handling goes on.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getSource() == InputDevice.SOURCE_UNKNOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
			String keyword = fragment.keywordInput.getText().toString();
			// Always searches from page 0.
			fragment.search(keyword, 0);
			ret = true;
		}

		return ret;
	}
}
