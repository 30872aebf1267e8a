/*
 * Stands in for libjnidmsdk's album (jni.DmAlbum natives): a catalogue album's id, name and
 * cover image URL.
 */
package com.garvolio.stub;

import com.garvolio.jni.DmAlbum;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DmAlbum.class)
public class ShadowDmAlbum {
	@RealObject
	private DmAlbum real;

	static DmAlbum peer(Catalog.Album a) {
		return Peers.peer(DmAlbum.class, "album:" + a.id, a);
	}

	private Catalog.Album album() {
		return (Catalog.Album) Peers.data(real);
	}

	@Implementation
	protected long Id() {
		return album() == null ? 0 : album().id;
	}

	@Implementation
	protected boolean isLoaded() {
		return true;
	}

	@Implementation
	protected String name() {
		return album() == null ? null : album().name;
	}

	/** One image for every size. */
	@Implementation
	protected String coverImage(int anImageSize) {
		return album() == null ? null : album().cover();
	}
}
