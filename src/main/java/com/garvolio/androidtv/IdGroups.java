package com.garvolio.androidtv;

public final class IdGroups {
	
	public static final int[] dividerAttrs = {R.attr.horizontal, R.attr.gradient, R.attr.dividerColor, R.attr.dividerRightColor};
	
	public static final int[] lyricViewAttrs = {
		R.attr.lyricTextColor, R.attr.lyricHighlightColor, R.attr.lyricTextSize, 
		R.attr.lyricHighlightTextSize, R.attr.lyricLineSpacing, R.attr.lyricRefreshInterval, R.attr.lyricHighlightOnly};
	
	public static final int[] trackGroupViewAttrs = {R.attr.columns, R.attr.firstItemFocusable};
}
