package com.garvolio.jni;

/**
 * Java side of the native play queue. There is one queue, owned by the native library; every
 * member is native and acts on it.
 */
public class DmCurrentList extends INativeClass {

	/** Play modes: in order (stops at the end), loop, single, random. */
	public static final int MODE_ORDER = 1;
	/**
	 * These values go to setPlayMode and are compared with getPlaymode as they stand, so they must
	 * match the native queue's values.
	 */
	public static final int MODE_LOOP = 32769;
	public static final int MODE_SINGLE = 32770;
	public static final int MODE_RANDOM = 32772;

	public static native DmCurrentList currentList();

	public native int trackCount();
	public native int currPos();
	public native DmTrack track(int index);
	public native void play(int pos);
	/**
	 * The track after the current one under the play mode. move=false only peeks; auto is true
	 * when the player advances by itself (single mode then repeats the track).
	 */
	public native DmTrack next(boolean move, boolean auto);
	/**
	 * Same rules as next, toward the start of the queue.
	 */
	public native DmTrack previous(boolean move, boolean auto);
	public native int getPlaymode();
	public native void setPlayMode(int mode);
	public native int addTracks(DmTrack[] tracks, int type, long tag, int startPos);
	public native int addPlaylistTracks(DmPlayList playlist, int type, int startPos);
	public native int removeTrack(int index);
	public native void clearData();

	static {
		// Runs once when the class loads, before any queue call.
		loadClass();
	}
	private native static void loadClass();
}
