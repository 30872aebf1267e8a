/*
 * Stands in for libjnidmsdk's artist (jni.DmArtist natives): a catalogue artist's id, name and
 * portrait URL.
 */
package com.garvolio.stub;

import com.garvolio.jni.DmArtist;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DmArtist.class)
public class ShadowDmArtist {
	@RealObject
	private DmArtist real;

	static DmArtist peer(Catalog.Artist a) {
		return Peers.peer(DmArtist.class, "artist:" + a.id, a);
	}

	private Catalog.Artist artist() {
		return (Catalog.Artist) Peers.data(real);
	}

	@Implementation
	protected long Id() {
		return artist() == null ? 0 : artist().id;
	}

	@Implementation
	protected boolean isLoaded() {
		return true;
	}

	@Implementation
	protected String name() {
		return artist() == null ? null : artist().name;
	}

	@Implementation
	protected String portrait() {
		return artist() == null ? null : artist().portrait();
	}
}
