/*
 * Click listener for one RecommendViewGroup item. It reports the click, with the item's fixed
 * position and the view's id, to the group's item-click listener if one is set at click time.
 */
package com.garvolio.androidtv.view;

import android.view.View;

final class RecommendItemClickListener implements View.OnClickListener {
    final RecommendViewGroup group;

    final int position;

    RecommendItemClickListener(RecommendViewGroup group, int position) {
        this.group = group;
        this.position = position;
    }


    @Override
    public final void onClick(View v) {
        if (group.getOnItemClickListener() != null)
        {
            group.getOnItemClickListener().onItemClick(group, v, position, v.getId());
        }
    }

}
