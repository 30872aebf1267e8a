/*
 * Animates a LyricView's change of line. As interpolated time runs from 0 to 1, one text size
 * grows from textSize toward highlightTextSize and another shrinks by the same amount, while
 * centerY eases to half the measured height.
 */
package com.garvolio.androidtv.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class LyricTransitionAnimation extends Animation {

    final LyricView lyricView;

    LyricTransitionAnimation(LyricView lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        float scaleDelta = (lyricView.highlightTextSize - lyricView.textSize) * interpolatedTime;
        // At time 0 the offset below the middle is one line spacing plus half the sum of highlight
        // line height and text size; at time 1 it is zero.
        float currentDeltaY = (lyricView.lineSpacing + (lyricView.highlightLineHeight + lyricView.textSize) / 2.0f) * (1.0f - interpolatedTime);
        lyricView.growingTextSize = lyricView.textSize + scaleDelta;
        lyricView.shrinkingTextSize = lyricView.textSize - scaleDelta;
        lyricView.centerY = currentDeltaY + lyricView.getMeasuredHeight() / 2.0f;

        lyricView.postInvalidate();

    }
}
