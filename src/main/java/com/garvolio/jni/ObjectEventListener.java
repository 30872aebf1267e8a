package com.garvolio.jni;

/**
 * Seven playlist change hooks that all take the playlist.
 */
public interface ObjectEventListener {

	void onTracksAdded(Object obj);

	void onTracksRemoved(Object obj);

	void onPlaylistRenamed(Object obj);

	void onTracksMoved(Object obj);

	void onPublishChanged(Object obj);

	void onStatisticsChanged(Object obj);

	void onDescriptionChanged(Object obj);
}
