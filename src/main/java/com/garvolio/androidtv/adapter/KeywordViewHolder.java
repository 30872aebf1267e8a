/*
 * Caches one keyword row's button; SearchKeywordAdapter stores it as the row view's tag.
 */
package com.garvolio.androidtv.adapter;

import android.widget.Button;

final class KeywordViewHolder {

	Button button;
	final SearchKeywordAdapter owner;

	KeywordViewHolder(SearchKeywordAdapter owner) {
		this.owner = owner;
	}
}
