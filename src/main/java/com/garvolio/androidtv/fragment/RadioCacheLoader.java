/*
 * Requests the radio list asynchronously from the data manager, sending the response to the
 * fragment's RadioDataCallback.
 */
package com.garvolio.androidtv.fragment;

import com.garvolio.app.GarvolioApp;

final class RadioCacheLoader implements Runnable {
	final RadioFragment owner;

	RadioCacheLoader(RadioFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		GarvolioApp.storage.getDataManager().fetchListAsync("440452", 28,
				owner.dataListener);
	}
}
