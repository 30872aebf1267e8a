/*
 * Stands in for libjnidmsdk's media (jni.DmMedia natives): a catalogue track's streaming media,
 * remote (islocal false) at the stand-in's pseudo host; the player reads it by handle.
 */
package com.garvolio.stub;

import com.garvolio.jni.DmMedia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DmMedia.class)
public class ShadowDmMedia {
	@RealObject
	private DmMedia real;

	static Catalog.Track track(DmMedia media) {
		Object d = Peers.data(media);
		return d instanceof Catalog.Track ? (Catalog.Track) d : null;
	}

	@Implementation
	protected String url() {
		Catalog.Track t = track(real);
		return t == null ? null : t.url();
	}

	@Implementation
	protected String localpath() {
		return "";
	}

	@Implementation
	protected boolean islocal() {
		return false;
	}

	@Implementation
	protected boolean isLoaded() {
		return true;
	}

	@Implementation
	protected long Id() {
		Catalog.Track t = track(real);
		return t == null ? 0 : t.id;
	}
}
