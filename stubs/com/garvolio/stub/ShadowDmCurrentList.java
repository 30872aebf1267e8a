/*
 * Stands in for libjnidmsdk's play queue (jni.DmCurrentList natives): one queue of tracks with a
 * current position and a play mode - 32769 loop (wraps), 32772 random, 32770 single (repeats on an
 * automatic advance, moves on when the user skips), 1 in order (stops at the end: null).
 */
package com.garvolio.stub;

import com.garvolio.jni.DmCurrentList;
import com.garvolio.jni.DmPlayList;
import com.garvolio.jni.DmTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Implements(DmCurrentList.class)
public class ShadowDmCurrentList {
	public static final int MODE_ORDER = 1;
	public static final int MODE_LOOP = 32769;
	public static final int MODE_SINGLE = 32770;
	public static final int MODE_RANDOM = 32772;

	private static final Object lock = new Object();
	private static final Random random = new Random();
	private static List<DmTrack> queue = new ArrayList<>();
	private static int pos = -1;
	private static int mode = MODE_LOOP;
	/** The random pick a peek (move=false) chose, used by the next move. */
	private static int pendingRandom = -1;

	static void reset() {
		synchronized (lock) {
			queue = new ArrayList<>();
			pos = -1;
			mode = MODE_LOOP;
			pendingRandom = -1;
		}
	}

	@Implementation
	protected static DmCurrentList currentList() {
		return Peers.peer(DmCurrentList.class, "currentlist", "currentlist");
	}

	@Implementation
	protected int trackCount() {
		synchronized (lock) {
			return queue.size();
		}
	}

	@Implementation
	protected int currPos() {
		synchronized (lock) {
			return pos;
		}
	}

	@Implementation
	protected DmTrack track(int index) {
		synchronized (lock) {
			return index >= 0 && index < queue.size() ? queue.get(index) : null;
		}
	}

	@Implementation
	protected void play(int p) {
		synchronized (lock) {
			if (p >= 0 && p < queue.size()) {
				pos = p;
				pendingRandom = -1;
			}
		}
	}

	@Implementation
	protected DmTrack next(boolean move, boolean auto) {
		synchronized (lock) {
			return step(move, auto, +1);
		}
	}

	@Implementation
	protected DmTrack previous(boolean move, boolean auto) {
		synchronized (lock) {
			return step(move, auto, -1);
		}
	}

	private static DmTrack step(boolean move, boolean auto, int dir) {
		int n = queue.size();
		if (n == 0) {
			return null;
		}
		int to;
		if (mode == MODE_SINGLE && auto && pos >= 0) {
			to = pos;
		} else if (mode == MODE_RANDOM) {
			if (pendingRandom < 0 || pendingRandom >= n) {
				do {
					to = random.nextInt(n);
				} while (n > 1 && to == pos);
				pendingRandom = to;
			}
			to = pendingRandom;
		} else if (mode == MODE_ORDER) {
			to = pos < 0 ? (dir > 0 ? 0 : -1) : pos + dir;
			if (to < 0 || to >= n) {
				return null;
			}
		} else { // loop, and single on a user skip
			to = pos < 0 ? (dir > 0 ? 0 : n - 1) : ((pos + dir) % n + n) % n;
		}
		if (move) {
			pos = to;
			pendingRandom = -1;
		}
		return queue.get(to);
	}

	@Implementation
	protected int getPlaymode() {
		synchronized (lock) {
			return mode;
		}
	}

	@Implementation
	protected void setPlayMode(int m) {
		synchronized (lock) {
			mode = m;
			pendingRandom = -1;
		}
	}

	/**
	 * Type 7 replaces the queue, type 4 adds one chosen track (or finds it in the queue), type 0
	 * appends; startPos, when in range, becomes the current position (a replaced queue else starts
	 * at its first track).
	 */
	@Implementation
	protected int addTracks(DmTrack[] tracks, int type, long tag, int startPos) {
		synchronized (lock) {
			pendingRandom = -1;
			if (type == 7) {
				queue = new ArrayList<>();
				pos = -1;
			}
			if (type == 4) {
				for (DmTrack t : tracks) {
					if (t == null) {
						continue;
					}
					int at = queue.indexOf(t);
					if (at < 0) {
						queue.add(t);
						at = queue.size() - 1;
					}
					pos = at;
				}
				return 0;
			}
			int base = queue.size();
			for (DmTrack t : tracks) {
				if (t != null) {
					queue.add(t);
				}
			}
			if (startPos >= 0 && base + startPos < queue.size()) {
				pos = base + startPos;
			} else if (type == 7 && !queue.isEmpty()) {
				pos = 0;
			}
			return 0;
		}
	}

	/** Replaces the queue with the playlist's tracks. */
	@Implementation
	protected int addPlaylistTracks(DmPlayList playlist, int type, int startPos) {
		int n = playlist.numTracks();
		DmTrack[] tracks = new DmTrack[n];
		for (int i = 0; i < n; i++) {
			tracks[i] = playlist.track(i);
		}
		return addTracks(tracks, 7, 0, startPos);
	}

	@Implementation
	protected int removeTrack(int index) {
		synchronized (lock) {
			if (index < 0 || index >= queue.size()) {
				return -1;
			}
			queue.remove(index);
			pendingRandom = -1;
			if (index < pos || pos >= queue.size()) {
				pos--;
			}
			return 0;
		}
	}

	@Implementation
	protected void clearData() {
		synchronized (lock) {
			queue = new ArrayList<>();
			pos = -1;
			pendingRandom = -1;
		}
	}
}
