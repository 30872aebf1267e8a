/*
 * Stands in for libjnidmsdk's track (jni.DmTrack natives): a catalogue track by its handle - id,
 * title, artists, album, duration (s), lyric path and streaming media. Tracks are always loaded
 * and streamable, never local.
 */
package com.garvolio.stub;

import com.garvolio.jni.DmAlbum;
import com.garvolio.jni.DmArtist;
import com.garvolio.jni.DmMedia;
import com.garvolio.jni.DmTrack;
import com.garvolio.jni.NativeCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DmTrack.class)
public class ShadowDmTrack {
	@RealObject
	private DmTrack real;

	static DmTrack peer(long id) {
		Catalog.Track t = Catalog.get().tracks.get(id);
		return t == null ? null : peer(t);
	}

	static DmTrack peer(Catalog.Track t) {
		return Peers.peer(DmTrack.class, "track:" + t.id, t);
	}

	private Catalog.Track track() {
		return (Catalog.Track) Peers.data(real);
	}

	@Implementation
	protected long Id() {
		return track() == null ? 0 : track().id;
	}

	@Implementation
	protected String title() {
		return track() == null ? null : track().name;
	}

	@Implementation
	protected String toArtists() {
		return track() == null ? null : Catalog.get().artistNames(track());
	}

	@Implementation
	protected int duration() {
		return track() == null ? 0 : track().duration;
	}

	@Implementation
	protected int numArtists() {
		return track() == null ? 0 : track().artists.size();
	}

	@Implementation
	protected String lyric() {
		return track() == null ? null : track().lyric();
	}

	@Implementation
	protected boolean isLoaded() {
		return true;
	}

	@Implementation
	protected void load(NativeCallback ret, int flags) {
		ret.onComplete(0, real, flags);
	}

	@Implementation
	protected DmMedia streamingMedia() {
		Catalog.Track t = track();
		return t == null ? null : Peers.peer(DmMedia.class, "media:" + t.id, t);
	}

	@Implementation
	protected DmAlbum album() {
		Catalog.Track t = track();
		Catalog.Album a = t == null ? null : Catalog.get().albums.get(t.album);
		return a == null ? null : ShadowDmAlbum.peer(a);
	}

	@Implementation
	protected DmArtist artist(int n) {
		Catalog.Track t = track();
		if (t == null || n < 0 || n >= t.artists.size()) {
			return null;
		}
		Catalog.Artist a = Catalog.get().artists.get(t.artists.get(n));
		return a == null ? null : ShadowDmArtist.peer(a);
	}
}
