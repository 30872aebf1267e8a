/*
 * Keeps the scrolling highlight and the resume button's background in step with focus on the play
 * screen. A view that gains focus makes scrollAnimView scroll to it. For the resume button it
 * scrolls to the button's parent instead and swaps playAnimView to the focused image, then
 * restores the normal image when the button loses focus.
 */
package com.garvolio.androidtv.activity;

import android.view.View;

import com.garvolio.androidtv.R;

/**
 * 焦点变化监听实现
 */
final class FocusChangeListener implements View.OnFocusChangeListener {
    
    final PlayActivity activity;
    
    FocusChangeListener(final PlayActivity playActivity) {
        this.activity = playActivity;
    }
    
    @Override
    public final void onFocusChange(final View itemView,
        final boolean hasFocus) {
        if (hasFocus) {
            View scrollToView = itemView;
            if (itemView.getId() == R.id.ibt_play_resume) {
                scrollToView = (View)itemView.getParent();
                activity.playAnimView
                    .setImageResource(R.drawable.bg_play_resume_bg_1);
            }
            activity.scrollAnimView.scrollToView(scrollToView);
        } else {
            if (itemView.getId() == R.id.ibt_play_resume) {
                activity.playAnimView
                    .setImageResource(R.drawable.bg_play_resume_bg_1_normal);
            }
        }
    }
}
