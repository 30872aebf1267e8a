/*
 * Stands in for libjnidmsdk's playlist container (jni.DmPlayListContainer natives): -1 the local
 * list, 0 the favourites (the logged-in user's, else the device's), then the user's other
 * playlists; load() completes at once.
 */
package com.garvolio.stub;

import com.garvolio.jni.DmPlayList;
import com.garvolio.jni.DmPlayListContainer;
import com.garvolio.jni.NativeCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DmPlayListContainer.class)
public class ShadowDmPlayListContainer {
	@RealObject
	private DmPlayListContainer real;

	@Implementation
	protected void load(NativeCallback callback, int loadType) {
		callback.onComplete(0, real, loadType);
	}

	@Implementation
	protected boolean isLoaded() {
		return true;
	}

	@Implementation
	protected int numPlaylists() {
		return MusicService.containerSize();
	}

	@Implementation
	protected DmPlayList playlist(int index) {
		Catalog.TrackList l = MusicService.container(index);
		return l == null ? null : ShadowDmPlayList.peer(l);
	}
}
