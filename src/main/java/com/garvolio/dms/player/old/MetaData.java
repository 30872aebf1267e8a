package com.garvolio.dms.player.old;

/**
 * Base for stored items; Type defaults to TYPE_SONG.
 */
public abstract class MetaData extends DMDStore {
	public static final int TYPE_SONGLIST = 2;
	public static final int TYPE_SONG = 1;
	public static final int version = 0;
	public int Type = TYPE_SONG;
	public abstract String getID();
}
