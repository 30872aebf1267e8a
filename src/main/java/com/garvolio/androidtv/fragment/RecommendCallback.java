/*
 * Turns the recommendation JSON response into a RecommendAdapter for the recommend fragment,
 * caches that adapter and binds it to the fragment's group view. onStart shows the progress bar,
 * and canHandle hides it again before doing anything else. Each entry of the response's package
 * array is matched by index to DataManager.recommendQueries. The query id decides where that
 * entry's children go: into a list led by a header, into one newest item placed first, or straight
 * into the adapter. On failure it only logs the error or runs a network check.
 */
package com.garvolio.androidtv.fragment;

import android.util.Log;
import android.view.View;

import com.garvolio.androidtv.adapter.RecommendAdapter;
import com.garvolio.androidtv.adapter.RecommendItem;
import com.garvolio.androidtv.handler.BaseHandler;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.dms.model.ResourceNode;
import com.garvolio.dms.logic.DataManager;
import com.garvolio.dms.logic.PlaylistManager;
import com.garvolio.jni.DmTrack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 组装数据线程回调
 */
final class RecommendCallback extends BaseHandler<JsonResponseHandler> {
	final RecommendFragment fragment;

	RecommendCallback(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean canHandle(JsonResponseHandler result) {
		// Hidden first so the spinner shown in onStart is cleared on success and on each failure
		// path.
		fragment.progressBar.setVisibility(View.GONE);
		if (result != null && result.error.code == 0 && result.getJson() != null) {
			Log.d("RecommendFragment", "获取推荐信息成功    errorCode: "+ result.error.code +" ,errorMsg: "+result.error.message);
			JSONArray data = result.getJson().optJSONArray("package");
			JSONObject jsonObject;
			// A new adapter is built for every response and replaces the one the fragment held
			// before.
			fragment.recommendAdapter = new RecommendAdapter(fragment.getActivity());
			
			// Header item, placed first in the list that is later passed to arrangeItems.
			RecommendItem recommendItem = new RecommendItem(true);
			RecommendItem newestItem = null;
			List<RecommendItem> items = new ArrayList<RecommendItem>();
			items.add(recommendItem);		//推荐信息头部
			// Index i pairs the i-th query with the i-th package entry; optJSONObject yields null
			// for an index past the end of the array, so missing entries are skipped.
			for (int i = 0; i < DataManager.recommendQueries.length; i++) {
				jsonObject = data.optJSONObject(i);
				if (jsonObject != null) {
					JSONArray childs = jsonObject.optJSONArray("childs");
					if (childs != null) {
						// For rec_tk, every non-null child becomes an item after the header, so
						// four children give a five-item list.
						if (DataManager.recommendQueries[i].getValue("id").equals("rec_tk")) {
							for (int j = 0; j < childs.length(); j++) {
								JSONObject child = childs.optJSONObject(j);
								if (child != null) {
									ResourceNode node = new ResourceNode(child);
									recommendItem = new RecommendItem(node);
									items.add(recommendItem);
								}
							}
						} else if(DataManager.recommendQueries[i].getValue("id").equals("rec_new")) {
							// The self object describes the newest group itself, while its
							// children become tracks attached to that one item.
							JSONObject self = jsonObject.optJSONObject("self");
							ArrayList<DmTrack> newTracks = new ArrayList<DmTrack>();
							for (int j = 0; j < childs.length(); j++) {
								JSONObject child = childs.optJSONObject(j);
								if (child != null) {
									DmTrack track = PlaylistManager.createTrack(child);
									newTracks.add(track);
								}
							}
							ResourceNode node = new ResourceNode(self);
							newestItem = new RecommendItem(node, newTracks);
							newestItem.isNew = true;
						} else {
							// Any other query id adds its children directly to the adapter, in
							// response order.
							for (int j = 0; j < childs.length(); j++) {
								JSONObject child = childs.optJSONObject(j);
								if (child != null) {
									ResourceNode node = new ResourceNode(child);
									fragment.recommendAdapter.addItem(new RecommendItem(node));
								}
							}
						}
					}
				}
			}
			if (newestItem != null) {
				// Done after the loop, so the newest item is prepended once, after every directly
				// added item is in place.
				fragment.recommendAdapter.prependItem(newestItem);
			}
			fragment.recommendAdapter.arrangeItems(items);
			
			// Cached under RECOMMEND_DATA before binding, so the cache holds the same adapter
			// object that is shown.
			GarvolioApp.storage.getDataManager().putCache("RECOMMEND_DATA", fragment.recommendAdapter);
			fragment.recommendGroup.bindAdapter(fragment.recommendAdapter);
		} else {
			if (result != null) {
				Log.d("RecommendFragment", "获取推荐信息错误    errorCode: "+ result.error.code +" ,errorMsg: "+result.error.message);
			} else {
				// A null result is treated as a connectivity problem, while a response with an
				// error code is only logged.
				NetworkChecker.checkNetwork(fragment.getActivity());
			}
		}
		return false;
	}

	@Override
	public final void onStart() {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}
}
