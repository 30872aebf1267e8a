/*
 * Plays a two-stage press effect on one view. playPressAnimation starts a 150 ms set that
 * stretches the view vertically by 16% and moves it 5 px down with a bounce. This object is the
 * set's listener, so onAnimationEnd then starts a recoil that squeezes the view to 95% height. The
 * recoil has no listener, so the chain stops after it.
 */
package com.garvolio.androidtv.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 控制点击动画的工具
 */
public final class PressAnimator implements Animation.AnimationListener {
	private Animation recoilAnimation;
	private AnimationSet animationSet;
	private View view;
	
	public PressAnimator(View targetView) {
		this.view = targetView;
		
		// Only Y is scaled, from 1.0 to 1.16. The pivot is the left edge and the vertical middle,
		// measured relative to the parent.
		Animation scaleOutAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.16f,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.5f);
		scaleOutAnimation.setDuration(150);
		
		recoilAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.95f,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.5f);
		recoilAnimation.setDuration(140);
		// A repeat count of 1 plays the squeeze twice, about 280 ms in all.
		recoilAnimation.setRepeatCount(1);
		
		Animation translateAnimation = new TranslateAnimation(0, 0, 0, 5);
		translateAnimation.setDuration(150);
		translateAnimation.setInterpolator(new BounceInterpolator());
		
		// Passing false lets each child keep its own interpolator, so the bounce applies only to
		// the translation.
		animationSet = new AnimationSet(false);
		animationSet.addAnimation(scaleOutAnimation);
		animationSet.addAnimation(translateAnimation);
		
		// 第一段动画结束后播放回弹动画
		animationSet.setAnimationListener(this);
	}
	
	public final void playPressAnimation() {
		if(view != null) {
			// Clears any running set or recoil, so a repeated press restarts the set from its
			// beginning.
			view.clearAnimation();
			view.startAnimation(animationSet);
		}
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.startAnimation(recoilAnimation);
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
	 */
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
	 */
	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
