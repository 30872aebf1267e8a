package com.garvolio.dms.player.old;

/**
 * Values of the type byte in the file head.
 */
public interface MetaData$FileType {
	final int SongList = 1;
	final int UserInfo = 2;
}
