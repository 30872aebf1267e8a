/*
 * Turns the radio list response into the radio screen's adapter. onStart shows the progress bar,
 * and onResult casts the result and passes it to canHandle, which hides the bar again. On success
 * it builds an ArtistRadioAdapter from the childs array, caches it under KEY_CACHE_RADIO for the
 * next loadData and binds it to the radio group.
 */
package com.garvolio.androidtv.fragment;

import android.util.Log;
import android.view.View;

import com.garvolio.androidtv.adapter.ArtistRadioAdapter;
import com.garvolio.androidtv.handler.BaseHandler;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.JsonResponseHandler;

import org.json.JSONArray;

final class RadioDataCallback extends BaseHandler<JsonResponseHandler> {
	final RadioFragment owner;

	RadioDataCallback(RadioFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onResult(Object obj) {
		return canHandle((JsonResponseHandler) obj);
	}

	@Override
	public final void onStart() {
		owner.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final boolean canHandle(JsonResponseHandler res) {
		owner.progressBar.setVisibility(View.GONE);
		// Success needs a response, error code 0 and a JSON body; a response failing this is only
		// logged, and a null response starts the network check.
		if (res != null && res.error.code == 0 && res.getJson() != null) {
			Log.d("RadioFragment", "获取电台信息成功    errorCode: " + res.error.code
					+ " ,errorMsg: " + res.error.message);

			JSONArray array = res.getJson().optJSONArray("childs");
			owner.radioCategories = new ArtistRadioAdapter(
					owner.getActivity(), array);
			GarvolioApp.storage.getDataManager().putCache(
					"KEY_CACHE_RADIO", owner.radioCategories);

			owner.radioGroup.bindAdapter(owner.radioCategories);

		} else if (res != null) {
			Log.d("RadioFragment", "获取电台信息错误    errorCode: " + res.error.code
					+ " ,errorMsg: " + res.error.message);
		} else {
			NetworkChecker.checkNetwork(owner.getActivity());
		}
		return super.canHandle(res);
	}
}
