/*
 * Describes one recommendation cell: either the random entry, or a radio node with optional
 * tracks. RecommendAdapter shows a fixed icon for items marked isRandom or isNew.
 */
package com.garvolio.androidtv.adapter;

import com.garvolio.dms.model.ResourceNode;

import java.util.ArrayList;

public final class RecommendItem {
	/** 随便听听 */
	public boolean isRandom;
	
	public boolean isNew;
	
	public ResourceNode radio;
	public ArrayList tracks;
	
	public RecommendItem(boolean isRandom) {
		this.isRandom = isRandom;
	}
	
	public RecommendItem(ResourceNode radio) {
		this(false);
		this.radio = radio;
	}
	
	public RecommendItem(ResourceNode radio, ArrayList tracks) {
		this(radio);
		this.tracks = tracks;
	}
}
