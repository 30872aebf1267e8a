/*
 * Scales a view up when it gains focus and back to normal when it loses focus. It also shows or
 * hides a child with id iv_sign_playing if that child exists. The factor is fixedScale when that
 * is positive; otherwise it is derived from the view's margins, so the view grows into its margin
 * space.
 */
package com.garvolio.androidtv.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.garvolio.androidtv.R;

/**
 * 焦点缩放监听器，焦点获得时缩放，焦点失去时恢复原来的大小<br>
 * 使用方法:将本监听器作为OnFocusChangeListener和View绑定即可
 * 
 * @see View.OnFocusChangeListener
 * @see View
 */
public final class FocusScaleListener implements View.OnFocusChangeListener {

	/** 固定缩放倍数值，默认为0 */
	private float fixedScale = 0.0f;

	/** 是否取较大的缩放比例，默认false */
	private boolean useMaxScale = false;

	/**
	 * 在焦点改变的时候，进行缩放动画变化
	 * 
	 * @param view View
	 * @param hasFocus 是否获得焦点
	 */
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// 计算缩放倍数
		float scale = 0.0f;
		if (fixedScale > 0.0f) {
			scale = fixedScale;
		} else {
			// The layout params must be MarginLayoutParams. Example: a 200x100 px view with 10 px
			// on each side horizontally and 10 px above and below gives widthScale 1 + 20/200 =
			// 1.10 and heightScale 1 + 20/100 = 1.20.
			final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view
					.getLayoutParams();
			// 根据边距和宽度的比例确定缩放比例
			final float widthScale = 1.0f
					+ ((float) params.leftMargin + params.rightMargin)
					/ view.getWidth();
			final float heightScale = 1.0f
					+ ((float) params.topMargin + params.bottomMargin)
					/ view.getHeight();
			// useMaxScale picks the larger factor. By default the smaller one is used, so growth
			// on neither axis exceeds that axis's total margin (1.10 in the example).
			if (useMaxScale) {
				scale = Math.max(widthScale, heightScale);
			} else {
				scale = Math.min(widthScale, heightScale);
			}
		}
		// 准备缩放动画
		final View playingView = view
				.findViewById(R.id.iv_sign_playing);
		Animation animation;
		if (hasFocus) { // 焦点获得
			// 显示播放标识
			if(playingView != null)
				playingView.setVisibility(View.VISIBLE);
			animation = new ScaleAnimation(1.0f, scale, 1.0f, scale,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// Fill-after keeps the enlarged size once the animation ends. The shrink has no fill,
			// so the view returns to its laid-out size.
			animation.setFillAfter(true);
		} else { // 焦点失去
			// hide playing picture
			if(playingView != null) {
				playingView.setVisibility(View.INVISIBLE);
			}
			animation = new ScaleAnimation(scale, 1.0f, scale, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		}
		// Overshoot makes the scale pass its target briefly before settling.
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(200);
		view.layout(view.getLeft(), view.getTop(), view.getRight(),
				view.getBottom());
		
		view.startAnimation(animation);
	}
}
