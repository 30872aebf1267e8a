/*
 * Stands in for libjnidmsdk's playlist (jni.DmPlayList natives): name, id, cover, tracks, and
 * adding/removing tracks (favourites), reported through DmPlayList.tracks_added/tracks_removed.
 */
package com.garvolio.stub;

import com.garvolio.jni.DmPlayList;
import com.garvolio.jni.DmTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

@Implements(DmPlayList.class)
public class ShadowDmPlayList {
	@RealObject
	private DmPlayList real;

	static DmPlayList peer(Catalog.TrackList l) {
		return Peers.peer(DmPlayList.class, "playlist:" + l.id, l);
	}

	private Catalog.TrackList list() {
		return (Catalog.TrackList) Peers.data(real);
	}

	@Implementation
	protected boolean isLoaded() {
		return true;
	}

	@Implementation
	protected String playlistName() {
		return list().name;
	}

	@Implementation
	protected String Id() {
		return String.valueOf(list().id);
	}

	@Implementation
	protected String getCover() {
		Catalog.TrackList l = list();
		if (l.cover != null) {
			return l.cover;
		}
		synchronized (l) {
			if (!l.tracks.isEmpty()) {
				Catalog.Track t = Catalog.get().tracks.get(l.tracks.get(0));
				Catalog.Album a = t != null ? Catalog.get().albums.get(t.album) : null;
				if (a != null) {
					return a.cover();
				}
			}
		}
		return "";
	}

	@Implementation
	protected int setCover(String coverUrl) {
		list().cover = coverUrl;
		return 0;
	}

	@Implementation
	protected int playTimes() {
		return list().playTimes;
	}

	@Implementation
	protected int numTracks() {
		Catalog.TrackList l = list();
		synchronized (l) {
			return l.tracks.size();
		}
	}

	@Implementation
	protected DmTrack track(int index) {
		Catalog.TrackList l = list();
		long id;
		synchronized (l) {
			if (index < 0 || index >= l.tracks.size()) {
				return null;
			}
			id = l.tracks.get(index);
		}
		return ShadowDmTrack.peer(id);
	}

	@Implementation
	protected int indexOf(DmTrack track) {
		if (track == null) {
			return -1;
		}
		Catalog.TrackList l = list();
		synchronized (l) {
			return l.tracks.indexOf(track.Id());
		}
	}

	/** Appends at atpos (-1: the end); a track already in the list is left where it is. */
	@Implementation
	protected int addTracks(DmTrack[] tracks, int atpos) {
		Catalog.TrackList l = list();
		int at;
		int added = 0;
		synchronized (l) {
			at = atpos < 0 || atpos > l.tracks.size() ? l.tracks.size() : atpos;
			for (DmTrack t : tracks) {
				if (t != null && !l.tracks.contains(t.Id())) {
					l.tracks.add(at + added, t.Id());
					added++;
				}
			}
		}
		if (added > 0) {
			Peers.call(DmPlayList.class, null, "tracks_added", new Class<?>[] { Object.class, int.class, int.class },
					real, at, added);
		}
		return 0;
	}

	/** Removes the tracks at the given positions; positions out of range (-1) are skipped. */
	@Implementation
	protected int removeTracks(int[] positions) {
		Catalog.TrackList l = list();
		List<Integer> removed = new ArrayList<>();
		synchronized (l) {
			List<Long> keep = new ArrayList<>();
			for (int i = 0; i < l.tracks.size(); i++) {
				boolean drop = false;
				for (int p : positions) {
					drop |= p == i;
				}
				if (drop) {
					removed.add(i);
				} else {
					keep.add(l.tracks.get(i));
				}
			}
			l.tracks = keep;
		}
		if (!removed.isEmpty()) {
			int[] pos = new int[removed.size()];
			for (int i = 0; i < pos.length; i++) {
				pos[i] = removed.get(i);
			}
			Peers.call(DmPlayList.class, null, "tracks_removed", new Class<?>[] { Object.class, int[].class },
					real, pos);
		}
		return 0;
	}
}
