package com.garvolio.androidtv;

public final class IdGroups {
	
	public static final int[] sliderIds = {2130771968, 2130771969, 2130771970, 2130771971};
	
	public static final int[] menuIds = {
		2130771974, 2130771975, 2130771976, 
		2130771977, 2130771978, 2130771979, 2130771980};
	
	public static final int[] transitionIds = {2130771972, 2130771973};
}
