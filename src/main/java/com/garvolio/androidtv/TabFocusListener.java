/*
 * Shared listener for all seven tab buttons that turns focus, clicks and keys into tab switches.
 * Losing focus records the tab as the container's preferred focus, and regaining focus on that
 * same tab does not reload its fragment, so moving down into content and back up keeps the page.
 */
package com.garvolio.androidtv;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.LoginManager;

final class TabFocusListener implements View.OnFocusChangeListener, View.OnKeyListener, View.OnClickListener {
	
	final MainActivity activity;

	TabFocusListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || 
				keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			if (activity.currentFragment != null) {
				// Down, center and enter pass focus into the shown fragment; the key is consumed
				// only if requestFirstFocus returns true.
				return activity.currentFragment.requestFirstFocus();
			}
		}
		// Right on the setting tab is consumed, so focus cannot move past the last tab.
		return (v.getId() == R.id.bt_main_cate_setting) && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
	}
	
	@Override
	public final void onClick(View v) {
		// A click is handled as gaining focus on that tab.
		onFocusChange(v, true);
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Undoes the bg_tab_focus background that the previous tab got when it lost focus.
			View preferredView = activity.container.getPreferredFocus();
			if (preferredView != null) {
				if (preferredView.getId() == R.id.bt_main_cate_search) {
					preferredView.setBackgroundResource(R.drawable.selector_main_tab_search);
				} else {
					preferredView.setBackgroundResource(R.drawable.selector_main_tab);
				}
			}
			if (v.getId() == R.id.bt_main_cate_search) {
				v.setBackgroundResource(R.drawable.selector_main_tab_search);
			} else {
				v.setBackgroundResource(R.drawable.selector_main_tab);
			}
			// Example: focus leaves the rank tab for the fragment, so rank becomes preferred;
			// pressing up onto rank again returns here without showing rankFragment again.
			if (v == activity.container.getPreferredFocus()) {
				return;
			}
			switch (v.getId()) {
			case R.id.bt_main_cate_search:
				activity.backToRadio = false;
				activity.showTab(activity.searchFragment, 0);
				break;
			case R.id.bt_main_cate_recommend:
				activity.backToRadio = false;
				activity.showTab(activity.recommendFragment, 1);
				break;
			case R.id.bt_main_cate_songlist:
				activity.backToRadio = false;
				activity.showTab(activity.songListFragment, 2);
				break;
			case R.id.bt_main_cate_ranklist:
				activity.backToRadio = false;
				activity.showTab(activity.rankFragment, 3);
				break;
			case R.id.bt_main_cate_radio:
				// Radio does not clear backToRadio, and while it is set the radio fragment is not
				// shown again.
				if (!activity.backToRadio) {
					Log.d("MainActivity", "显示电台Fragment");
					activity.showTab(activity.radioFragment, 4);
				}
				break;
			case R.id.bt_main_cate_mymusic:
				activity.backToRadio = false;
				if (LoginManager.isLoggedIn()) {
					// Logged in, my music is shown only if already added; logged out, the login
					// fragment is shown under the same index 5.
					if (activity.myMusicFragment.isAdded()) {
						activity.showTab(activity.myMusicFragment, 5);
					}
				} else {
					activity.showTab(activity.loginFragment, 5);
				}
				break;
			case R.id.bt_main_cate_setting:
				activity.backToRadio = false;
				activity.showTab(activity.settingFragment, 6);
				break;
			}
		} else {
			v.setBackgroundResource(R.drawable.bg_tab_focus);
			activity.container.setPreferredFocus(v);
		}
		
	}

}
