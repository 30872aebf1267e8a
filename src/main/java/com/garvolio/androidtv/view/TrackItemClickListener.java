/*
 * Reports a click on one TrackGroupView item, with its fixed position and the view's id, to the
 * group's item-click listener; the group attaches it only while such a listener is set.
 */
package com.garvolio.androidtv.view;

import android.view.View;

final class TrackItemClickListener implements View.OnClickListener {

    final TrackGroupView view;

    final int position;

    TrackItemClickListener(TrackGroupView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        view.getOnItemClickListener().onItemClick(view, v, position, v.getId());
    }


}
