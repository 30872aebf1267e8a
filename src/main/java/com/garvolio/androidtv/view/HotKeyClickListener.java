/*
 * Click listener for one child of a HotKeywordView. It reports the click to an item-click listener
 * with that child's fixed position, and uses the clicked view's id as the item id.
 */
package com.garvolio.androidtv.view;

import android.view.View;
import android.widget.AdapterView;

final class HotKeyClickListener implements View.OnClickListener {

    final  HotKeywordView view;

    final AdapterView.OnItemClickListener listener;

    final int position;

    HotKeyClickListener(HotKeywordView view, AdapterView.OnItemClickListener listener, int position) {
        this.view = view;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        listener.onItemClick(view, v, position, v.getId());

    }

}
