/*
 * Shows the logged-in user's card followed by their playlists in a TrackGroupView. loadData
 * registers MyMusicDataListener for event 31, starts a playlist load and binds a fresh adapter
 * over a new items list. When the event arrives, MyMusicHandler clears items and calls addUserItem
 * then addPlaylistItems, so a filled list holds the user entry at index 0 and the playlists after
 * it. The items and adapter fields are shared with that handler and with MyMusicItemClickListener.
 */
package com.garvolio.androidtv.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.garvolio.androidtv.MainActivity;
import com.garvolio.androidtv.R;
import com.garvolio.androidtv.adapter.MyMusicAdapter;
import com.garvolio.androidtv.fragment.base.BaseFragment;
import com.garvolio.androidtv.listeners.LayoutCompleteHandler;
import com.garvolio.androidtv.listeners.ScrollEndHandler;
import com.garvolio.androidtv.util.ToastHelper;
import com.garvolio.androidtv.view.TrackGroupView;
import com.garvolio.async.DataListener;
import com.garvolio.async.EventDispatcher;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.LoginManager;
import com.garvolio.jni.DmPlayList;
import com.garvolio.jni.DmUser;
import com.garvolio.util.misc.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MyMusicFragment extends BaseFragment {
	
	private DataListener dataListener;
	
	private MyMusicItemClickListener itemClickListener;

	private TrackGroupView trackView;

	private ProgressBar progressBar;

	List items;

	MyMusicAdapter adapter;

	public MyMusicFragment() {
		
		items = new ArrayList();
		dataListener = new MyMusicDataListener(this);
	}
	
	@Override
	public final void initViews() {
		
		progressBar = (ProgressBar) findView(R.id.pb_fragment_mymusic_loading);
		trackView = (TrackGroupView) findView(R.id.gv_fragment_mymusic_tracks);
	}

	@Override
	public final void initData() {
		
		itemClickListener = new MyMusicItemClickListener(this);
	}

	@Override
	public final void bindListeners() {
		
		trackView.setOnItemClickListener(itemClickListener);
		trackView.setLayoutListener(new LayoutCompleteHandler(this, trackView));
		trackView.setPageListener(new ScrollEndHandler(this, trackView));
	}

	@Override
	public final View createContentView(LayoutInflater inflater) {
		
		return inflater.inflate(R.layout.fragment_mymusic, null);
	}

	@Override
	public final void loadData() {
		
		// Without a login manager nothing is registered or loaded, and the adapter field keeps its
		// previous value.
		if (GarvolioApp.storage.getLoginManager() == null) {
			ToastHelper.makeToast(getActivity(), "登录之后才能使用此功能").show();
			return;
		}
		
		adapter = (MyMusicAdapter) GarvolioApp.storage.getDataManager().getCache("MYMUSIC_DATA");

		if (adapter != null) {
			trackView.bindAdapter(adapter);
		}
		
		items = new ArrayList();
		
		// Registered before loadPlaylists so that an event raised by the load is caught; onDestroy
		// removes it.
		EventDispatcher.getInstance().register(31, dataListener);
		
		GarvolioApp.storage.getPlaylistManager().loadPlaylists();
		

		adapter = new MyMusicAdapter(getActivity(), items);
		
		// The new adapter replaces the cached one under MYMUSIC_DATA, so the next loadData binds
		// it first before building another.
		GarvolioApp.storage.getDataManager().putCache("MYMUSIC_DATA", adapter);

		trackView.bindAdapter(adapter);
		
	}
	
	/**
	 * Adds one map for the logged-in user with string values for userpic, username, level, sex and
	 * listencount. The name falls back on each empty value in turn: session nickname, current
	 * user's userName, session email, session mobile, then the current user's Id.
	 */
	public final void addUserItem() {
		
		Map data = new HashMap();
		DmUser user = GarvolioApp.serviceManager.getSession().loginUser();
		String username = user == null ? "" : user.nickName();
		
		if (StringUtils.isEmpty(username)) {
			username = LoginManager.currentUser().userName();
			if (StringUtils.isEmpty(username)) {
				
				username = GarvolioApp.serviceManager.getSession().loginUser() == null ? "" : GarvolioApp.serviceManager
						.getSession().loginUser().email();
				
				if (StringUtils.isEmpty(username)) {
					username = GarvolioApp.serviceManager.getSession().loginUser() != null ? GarvolioApp.serviceManager
							.getSession().loginUser().mobile()
							: "";
					if (StringUtils.isEmpty(username)) {
						username = LoginManager.currentUser().Id();
					}
				}
			}
		}
		String userPic = GarvolioApp.serviceManager.getSession().loginUser()
				.portrait();
		data.put("userpic", userPic);
		data.put("username", username);
		data.put("level", "" + LoginManager.currentUser().rank());
		// Gender 0 gives the female label; any other value gives the male label.
		if (LoginManager.currentUser().gender() == 0) {
			data.put("sex", "女");
		} else {
			data.put("sex", "男");
		}
		data.put("listencount",
				"" + LoginManager.currentUser().numTotalPlaysongs());
		
		items.add(data);
	}

	/**
	 * Adds one map per playlist in manager order, with name, pic, id, type mymusic, numTracks as
	 * text and index as the playlist's position as text, e.g. the third playlist gets index 2.
	 */
	public final void addPlaylistItems() {
		
		int playlistCount = GarvolioApp.storage.getPlaylistManager()
				.getPlaylistCount();
		Log.d("MYMUSIC_DATA", "pNum: " + playlistCount);
		for (int i = 0; i < playlistCount; i++) {
			
			DmPlayList playList = GarvolioApp.storage.getPlaylistManager()
					.getPlaylist(i);
			Map data = new HashMap();
			
			data.put("name", playList.playlistName());
			data.put("pic", playList.getListCover());
			data.put("id", playList.Id());
			data.put("index", "" + i);
			data.put("type", "mymusic");
			data.put("numTracks", "" + playList.numTracks());
			Log.d("MYMUSIC_DATA", data.toString());
			items.add(data);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		
		EventDispatcher.getInstance().unregister(dataListener);
	}

	@Override
	public final boolean requestFirstFocus() {
		
		if (trackView != null) {
			// Focus goes to the child at position 1; when it is absent, MainActivity's mymusic
			// category button takes focus instead and false is returned.
			View child = trackView.getChildAt(1);
			Log.d("MYMUSIC_DATA", " child != null    " + (child != null));
			if (child != null) {
				return child.requestFocus();
			}
			MainActivity main = (MainActivity) getActivity();
			main.findViewById(R.id.bt_main_cate_mymusic).requestFocus();
		}
		return false;
	}
}
