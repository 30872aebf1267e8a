/*
 * Horizontal LinearLayout that holds the state TrackClickListener works on: the two slot views,
 * the insert position, the direction flag and the adapter, which the listener reads and writes
 * directly.
 */
package com.garvolio.androidtv.view.bak;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

public class TrackViewGroup extends LinearLayout{
	View leftView = null;
	View rightView = null;
	private int lastIndex = -1;
	/**
	 * Stays -1 until the first click sets it from the clicked index.
	 */
	int insertIndex = -1;
	boolean expandingLeft = false;
	private int leftWidth = 200;
	private int rightWidth = 200;
	private TrackClickListener clickListener;
	Adapter adapter;
	
	public TrackViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs );
		this.setOrientation(HORIZONTAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		clickListener = new TrackClickListener(this);
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
