/*
 * Handles clicks in the radio group: position 0 switches MainActivity to its hot artists tab, and
 * any other position opens PlayActivity with the id and type from that entry's JSON, then plays
 * the up-slide transition.
 */
package com.garvolio.androidtv.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garvolio.androidtv.MainActivity;
import com.garvolio.androidtv.R;
import com.garvolio.androidtv.activity.PlayActivity;

import org.json.JSONObject;

final class RadioItemClickListener implements AdapterView.OnItemClickListener {
	final RadioFragment owner;

	RadioItemClickListener(RadioFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		if (position == 0) {
			MainActivity main = (MainActivity) owner.getActivity();
			main.activateTab(main.hotArtistsFragment, 4, true);
		} else {
			JSONObject json = owner.radioCategories.getJsonItem(position);
			Intent intent = new Intent(owner.getActivity(), PlayActivity.class);
			// optString gives an empty string for a missing key, so these extras are never null.
			intent.putExtra("id", json.optString("id"));
			intent.putExtra("type", json.optString("type"));
			owner.startActivity(intent);
			owner.getActivity().overridePendingTransition(R.anim.play_up_in,
					R.anim.main_up_out);
		}
	}
}
