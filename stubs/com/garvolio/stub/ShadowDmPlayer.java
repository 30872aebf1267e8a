/*
 * Stands in for libjnidmsdk's audio player (jni.DmPlayer natives) as a clock: openWith* succeed
 * and give the player a handle; play/pause/stop start and stop the clock; getDuration is the
 * track's length in ms; the position advances in real time; at the end of the track a timer
 * thread posts DmPlayer.PlayerEventResponse(player, 10, 0, null). No sound is decoded.
 */
package com.garvolio.stub;

import com.garvolio.jni.DmMedia;
import com.garvolio.jni.DmPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(DmPlayer.class)
public class ShadowDmPlayer {
	/** Length of media the catalogue does not know (a local file or URL). */
	static final int UNKNOWN_DURATION_MS = 30000;

	private static ScheduledExecutorService timer = newTimer();

	@RealObject
	private DmPlayer real;

	private int durationMs;
	private int positionMs; // position while the clock is stopped
	private long startedNanos; // clock start while playing
	private boolean playing, paused, stopped = true;
	private ScheduledFuture<?> end;

	private static ScheduledExecutorService newTimer() {
		return Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "stub-player-clock");
			t.setDaemon(true);
			return t;
		});
	}

	@Resetter
	public static void reset() {
		timer.shutdownNow();
		timer = newTimer();
	}

	private synchronized boolean open(int duration) {
		if (Peers.handleOf(real) == 0) {
			Peers.setHandle(real, Peers.newHandle());
		}
		cancelEnd();
		durationMs = duration;
		positionMs = 0;
		playing = false;
		paused = false;
		stopped = false;
		return true;
	}

	@Implementation
	protected boolean openWithMedia(DmMedia media, int offset) {
		Catalog.Track t = ShadowDmMedia.track(media);
		return open(t != null ? t.duration * 1000 : UNKNOWN_DURATION_MS);
	}

	@Implementation
	protected boolean openWithFile(String fileName) {
		return open(durationOf(fileName));
	}

	@Implementation
	protected boolean openWithURL(String url, String fileName, int id) {
		return open(durationOf(url));
	}

	private static int durationOf(String path) {
		for (Catalog.Track t : Catalog.get().tracks.values()) {
			if (t.url().equals(path)) {
				return t.duration * 1000;
			}
		}
		return UNKNOWN_DURATION_MS;
	}

	synchronized int position() {
		int p = positionMs;
		if (playing) {
			p += (int) ((System.nanoTime() - startedNanos) / 1000000L);
		}
		return Math.min(p, durationMs);
	}

	@Implementation
	protected synchronized void play() {
		if (playing || durationMs <= 0) {
			return;
		}
		if (stopped || positionMs >= durationMs) {
			positionMs = 0;
		}
		playing = true;
		paused = false;
		stopped = false;
		startedNanos = System.nanoTime();
		end = timer.schedule(this::ended, durationMs - positionMs, TimeUnit.MILLISECONDS);
	}

	@Implementation
	protected synchronized void pause() {
		positionMs = position();
		playing = false;
		paused = true;
		cancelEnd();
	}

	@Implementation
	protected synchronized void stop() {
		positionMs = position();
		playing = false;
		paused = false;
		stopped = true;
		cancelEnd();
	}

	@Implementation
	protected void release() {
		stop();
	}

	private void ended() {
		synchronized (this) {
			if (!playing) {
				return;
			}
			positionMs = durationMs;
			playing = false;
			stopped = true;
			end = null;
		}
		Peers.call(DmPlayer.class, null, "PlayerEventResponse",
				new Class<?>[] { Object.class, int.class, int.class, Object.class }, real, 10, 0, null);
	}

	private void cancelEnd() {
		if (end != null) {
			end.cancel(false);
			end = null;
		}
	}

	@Implementation
	protected void seek(int pos) {
		synchronized (this) {
			boolean was = playing;
			if (was) {
				pause();
			}
			positionMs = Math.max(0, Math.min(pos, durationMs));
			if (was) {
				play();
			}
		}
	}

	@Implementation
	protected synchronized boolean isPlaying() {
		return playing;
	}

	@Implementation
	protected synchronized boolean isPaused() {
		return paused;
	}

	@Implementation
	protected synchronized boolean isStopped() {
		return stopped;
	}

	@Implementation
	protected boolean isBuffering() {
		return false;
	}

	@Implementation
	protected synchronized int getDuration() {
		return durationMs;
	}

	@Implementation
	protected int getCurrentTime() {
		return position();
	}

	/**
	 * The Java position reads an AudioTrack head that this stand-in never creates; with no track it
	 * reports mCurrentPosition, so that field is set from the clock first.
	 */
	@Implementation
	protected int getCurrentPosition() {
		Peers.set(real, DmPlayer.class, "mCurrentPosition", position());
		return reflector(PlayerReflector.class, real).getCurrentPosition();
	}

	@ForType(DmPlayer.class)
	interface PlayerReflector {
		@Direct
		int getCurrentPosition();
	}
}
