/*
 * Runs a search with the clicked hot keyword. The item view is cast to TextView, and its text is
 * passed to SearchFragment.search with the argument 2.
 */
package com.garvolio.androidtv.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class SearchKeywordClickListener implements AdapterView.OnItemClickListener {

  private final SearchFragment owner;

  SearchKeywordClickListener(SearchFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView , View view , int position , long id) {
    // The cast requires each keyword item view to be a TextView.
    TextView textView = (TextView) view;
    String key = textView.getText().toString();
    owner.search(key , 2);
  }
}
