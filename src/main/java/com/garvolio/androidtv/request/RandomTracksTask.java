/*
 * Background task that requests a batch of random tracks and returns the raw response.
 */
package com.garvolio.androidtv.request;

import com.garvolio.async.CallbackTask;
import com.garvolio.async.LyricCallback;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.http.RequestType;

/** 随机取50首歌任务 */
public final class RandomTracksTask extends CallbackTask {

	public RandomTracksTask(LyricCallback callback) {
		super(callback);

	}

	@Override
	public final Object doInBackground(Object[] args) {
		final QueryParams params = new QueryParams();
		params.putInt("pr", 1);
		params.putInt("type", 1);
		// count asks for 50 tracks; pr and type are both sent as 1.
		params.putInt("count", 50);
		return HttpRequests.execute(
				RequestType.RandomTracks, params, this, false);
	}

}
