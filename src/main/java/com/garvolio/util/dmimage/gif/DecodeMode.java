package com.garvolio.util.dmimage.gif;

/**
 * When GifView shows frames: SYNC_DECODER shows frame 1 at once and animates while decoding,
 * WAIT_FINISH waits for the whole file, COVER shows frame 1 as a cover until decoding ends.
 */
enum DecodeMode {
	/**
	 * Package-private, so only this package picks a mode.
	 */
	SYNC_DECODER, WAIT_FINISH, COVER
}
