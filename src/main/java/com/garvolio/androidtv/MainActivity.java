/*
 * Main screen of the TV app: seven tab buttons swap nine preloaded fragments in one container, and
 * a bottom bar shows the playing track, its progress and lyrics. TabFocusListener turns tab focus,
 * keys and clicks into showTab calls, while activateTab enters a fragment with focus parked on the
 * logo. Track display runs through MainHandler: onResume and TrackChangeCallback post
 * MSG_SHOW_TRACK, and a one-second timer posts MSG_UPDATE_TIME. Lyrics come from the data manager
 * cache when present, otherwise from LyricRequest through LyricCallback.
 */
package com.garvolio.androidtv;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.androidtv.dialog.CloseClickListener;
import com.garvolio.androidtv.dialog.ConfirmClickListener;
import com.garvolio.androidtv.dialog.ConfirmDialog;
import com.garvolio.androidtv.fragment.HotArtistsFragment;
import com.garvolio.androidtv.fragment.LoginFragment;
import com.garvolio.androidtv.fragment.MyMusicFragment;
import com.garvolio.androidtv.fragment.RadioFragment;
import com.garvolio.androidtv.fragment.RankListFragment;
import com.garvolio.androidtv.fragment.RecommendFragment;
import com.garvolio.androidtv.fragment.SearchFragment;
import com.garvolio.androidtv.fragment.SettingFragment;
import com.garvolio.androidtv.fragment.SongListFragment;
import com.garvolio.androidtv.fragment.base.BaseFragment;
import com.garvolio.androidtv.fragment.base.FragmentHolder;
import com.garvolio.androidtv.fragment.base.FragmentLifecycle;
import com.garvolio.androidtv.request.LyricRequest;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.androidtv.view.FragmentContainer;
import com.garvolio.androidtv.view.LyricView;
import com.garvolio.app.GarvolioApp;
import com.garvolio.async.DataListener;
import com.garvolio.async.EventDispatcher;
import com.garvolio.jni.DmTrack;
import com.garvolio.media.lyric.text.core.parser.Lyric;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements FragmentLifecycle{
	private static final String TAG = "MainActivity";
	
	/**
	 * Message codes MainHandler switches on; ProgressTimerTask posts MSG_UPDATE_TIME and track
	 * changes post MSG_SHOW_TRACK.
	 */
	static final int MSG_SHOW_TRACK = 0;
	static final int MSG_UPDATE_TIME = 1;
	
	//logo
	private View logoView;
	
	/**底部条*/
	private ViewGroup bottomBar;
	/**封面view*/
	ImageView coverView;
	/**歌曲名view*/
	TextView trackNameView;
	/**艺术家view*/
	TextView artistsView;
	
	/**当前播放时间*/
	TextView currentTimeView;
	/**时长*/
	TextView durationView;
	
	/**歌词view*/
	LyricView lyricView;
	
	/**搜索*/
	private Button searchTab;
	/**推荐*/
	private Button recommendTab;
	/**排行*/
	private Button rankTab;
	/**歌单*/
	private Button songListTab;
	/**电台*/
	private Button radioTab;
	/**我的音乐*/
	private Button myMusicTab;
	/**设置*/
	private Button settingTab;
	
	/**内容容器*/
	FragmentContainer container;
	/**选项卡焦点事件*/
	private TabFocusListener focusListener;

	/**
	 * Both are replaced on every startProgressTimer and nulled by stopProgressTimer, so at most
	 * one timer runs through these fields.
	 */
	private Timer progressTimer;
	private TimerTask progressTask;
	
	public SearchFragment searchFragment;
	public RecommendFragment recommendFragment;
	public RankListFragment rankFragment;
	public RadioFragment radioFragment;
	public MyMusicFragment myMusicFragment;
	public SettingFragment settingFragment;
	public LoginFragment loginFragment;
	public SongListFragment songListFragment;
	public HotArtistsFragment hotArtistsFragment;
	/**
	 * Fragment shown last by showFragment; TabFocusListener sends down, center and enter keys into
	 * it.
	 */
	BaseFragment currentFragment;
	
	/**
	 * Tab index of the last shown fragment, -1 until the first one, which suppresses the slide
	 * animation on the first show.
	 */
	private int lastTabIndex = -1;
	
	private Dialog exitDialog;
	
	LyricCallback lyricCallback = new LyricCallback(this);
	
	/**接收并显示歌曲改变 */
	private DataListener trackCallback = new TrackChangeCallback(this);
	
	/**
	 * Built during construction on the main thread, so the Handler binds to the main looper and
	 * messages posted from the timer thread update views there.
	 */
	MainHandler handler = new MainHandler(this);
	
	/**
	 * Set by activateTab when a fragment was entered from the radio tab; the next back key then
	 * returns to the radio fragment instead of opening the exit dialog.
	 */
	boolean backToRadio = false;
	
	/**
	 * Saves nothing and does not call super, so FragmentActivity writes no fragment state to the
	 * bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		
		NetworkChecker.checkNetwork(this);
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		StringBuilder builder = new StringBuilder();
		builder.append("屏幕分辨率为:").append(metrics.widthPixels).append(" * ").append(metrics.heightPixels);
		builder.append("   像素密度为:").append(metrics.density);
		builder.append("   屏幕密度为:").append(metrics.densityDpi);
		Log.e(TAG, builder.toString());
        
		// Order matters: initData creates the focus listener, initViews finds the tabs, and
		// bindListeners needs both.
		initData();
		initViews();
		bindListeners();
	}
	
	/** 选中tab要在启动之后:此时各个fragment已有自己的view. */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		//自动选中tab,默认推荐tab
		Serializable tabIndex = this.getIntent().getSerializableExtra("tabIndex");
		int tabIndexInt = -1;
		if (tabIndex != null) {
			try {
				tabIndexInt = Integer.parseInt(tabIndex.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		switch (tabIndexInt) {
		case 0:
			searchTab.requestFocus();
			break;
		case 2:
			songListTab.requestFocus();
			break;
		case 3:
			rankTab.requestFocus();
			break;
		case 4:
			radioTab.requestFocus();
			break;
		case 5:
			myMusicTab.requestFocus();
			break;
		case 6:
			settingTab.requestFocus();
			break;

		default:
			// Index 1, -1 and any other value call the listener directly instead of requesting
			// focus, so the recommend branch runs without moving focus.
			focusListener.onFocusChange(recommendTab, true);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EventDispatcher.getInstance();
		// Listens for track changes under event code 6 through TrackChangeCallback.
		EventDispatcher.register(6, trackCallback);
		
		DmTrack currentTrack = GarvolioApp.storage.getPlayer().getCurrentTrack();
		// With no current track, the bar, the timer and the lyrics are left untouched.
		if (currentTrack != null) {
			Message msg = handler.obtainMessage(MSG_SHOW_TRACK);
			msg.obj = currentTrack;
			msg.sendToTarget();
			
			startProgressTimer();
			
			// The lyric cache is keyed by the track's lyric() value, the same key LyricCallback
			// stores under.
			Lyric lyric = (Lyric)GarvolioApp.storage.getDataManager().getCache(currentTrack.lyric());
			if (lyric != null && lyricView != null) {
				//将缓存中的歌词设置给当前歌词,并开始刷新
				lyricView.setLyric(lyric);
				lyricView.startRefresh();
			} else {
				//没有该歌词,重新加载
				LyricRequest.loadLyric(currentTrack, lyricCallback);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the once-a-second messages and lyric refresh while the screen is hidden; onResume
		// restarts both when there is a current track.
		stopProgressTimer();
		lyricView.stopRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventDispatcher.getInstance().unregister(trackCallback);
	}
	
	/** 初始化数据. */
	@Override
	public final void initData() {
		// The exit dialog is built once and shown by the back key; its confirm button gets a
		// ConfirmClickListener and its cancel button closes it.
		ConfirmDialog confirmDialog = new ConfirmDialog();
		exitDialog = confirmDialog.createDialogWithStyle(this, R.layout.dialog_exit, R.style.dialog_has_bg);
		Button sureButton = (Button) confirmDialog.findCachedView(R.id.bt_dialog_sure);
		Button cancelButton = (Button) confirmDialog.findCachedView(R.id.bt_dialog_cancle);
		sureButton.setOnClickListener(new ConfirmClickListener(confirmDialog));
		cancelButton.setOnClickListener(new CloseClickListener(confirmDialog));
		
		focusListener = new TabFocusListener(this);
	}

	/** 初始化控件. */
	@Override
	public final void initViews() {
		logoView = findViewById(R.id.iv_main_logo);
		
		searchTab = (Button) findViewById(R.id.bt_main_cate_search);
		recommendTab = (Button) findViewById(R.id.bt_main_cate_recommend);
		rankTab = (Button) findViewById(R.id.bt_main_cate_ranklist);
		songListTab = (Button) findViewById(R.id.bt_main_cate_songlist);
		radioTab = (Button) findViewById(R.id.bt_main_cate_radio);
		myMusicTab = (Button) findViewById(R.id.bt_main_cate_mymusic);
		settingTab = (Button) findViewById(R.id.bt_main_cate_setting);
		
		bottomBar = (ViewGroup) findViewById(R.id.layout_main_bar_bottom);
		coverView = (ImageView) findViewById(R.id.iv_main_cover);
		trackNameView = (TextView) findViewById(R.id.tv_main_track_name);
		artistsView = (TextView) findViewById(R.id.tv_main_track_artists);
		currentTimeView = (TextView) findViewById(R.id.tv_main_media_current_time);
		durationView = (TextView) findViewById(R.id.tv_main_media_duration);
		lyricView = (LyricView) findViewById(R.id.lv_main_lyric);
		
		
		container = (FragmentContainer) findViewById(R.id.layout_main_container);
		searchFragment = new SearchFragment();
		recommendFragment = new RecommendFragment();
		rankFragment = new RankListFragment();
		radioFragment = new RadioFragment();
		myMusicFragment = new MyMusicFragment();
		settingFragment = new SettingFragment();
		loginFragment = new LoginFragment();
		songListFragment = new SongListFragment();
		hotArtistsFragment = new HotArtistsFragment();
		
		// All nine fragments go into the same container and are hidden in one transaction, so
		// later switches only hide and show.
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.add(R.id.layout_main_container, searchFragment);
		t.add(R.id.layout_main_container, recommendFragment);
		t.add(R.id.layout_main_container, rankFragment);
		t.add(R.id.layout_main_container, radioFragment);
		t.add(R.id.layout_main_container, myMusicFragment);
		t.add(R.id.layout_main_container, settingFragment);
		t.add(R.id.layout_main_container, loginFragment);
		t.add(R.id.layout_main_container, songListFragment);
		t.add(R.id.layout_main_container, hotArtistsFragment);
		t.hide(searchFragment);
		t.hide(recommendFragment);
		t.hide(rankFragment);
		t.hide(radioFragment);
		t.hide(myMusicFragment);
		t.hide(settingFragment);
		t.hide(loginFragment);
		t.hide(songListFragment);
		t.hide(hotArtistsFragment);
		t.commit();
	}

	/** 绑定监听器. */
	@Override
	public final void bindListeners() {
		//焦点改变监听
		searchTab.setOnFocusChangeListener(focusListener);
		recommendTab.setOnFocusChangeListener(focusListener);
		rankTab.setOnFocusChangeListener(focusListener);
		songListTab.setOnFocusChangeListener(focusListener);
		radioTab.setOnFocusChangeListener(focusListener);
		myMusicTab.setOnFocusChangeListener(focusListener);
		settingTab.setOnFocusChangeListener(focusListener);
		
		//按键监听
		searchTab.setOnKeyListener(focusListener);
		recommendTab.setOnKeyListener(focusListener);
		rankTab.setOnKeyListener(focusListener);
		songListTab.setOnKeyListener(focusListener);
		radioTab.setOnKeyListener(focusListener);
		myMusicTab.setOnKeyListener(focusListener);
		settingTab.setOnKeyListener(focusListener);
		
		//点击监听
		searchTab.setOnClickListener(focusListener);
		recommendTab.setOnClickListener(focusListener);
		rankTab.setOnClickListener(focusListener);
		songListTab.setOnClickListener(focusListener);
		radioTab.setOnClickListener(focusListener);
		myMusicTab.setOnClickListener(focusListener);
		settingTab.setOnClickListener(focusListener);
		
		//logo
		logoView.setOnKeyListener(new ConsumeKeyListener(this));
		
		//底部条
		bottomBar.setOnClickListener(new OpenPlayerClickListener(this));
		// Left and right on the bottom bar skip tracks instead of moving focus.
		bottomBar.setOnKeyListener(new SkipKeyListener(this));
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		if (action == KeyEvent.ACTION_DOWN) {
			// Only the back key's down event is handled; its up event and all other keys go to
			// normal dispatch.
			switch (event.getKeyCode()) {
			//当前按键为back键
			case KeyEvent.KEYCODE_BACK:
				// Back first leaves a fragment entered from the radio tab, then ends an active
				// search, and only otherwise asks to exit.
				if (backToRadio) {
					backToRadio = false;
					activateTab(radioFragment, 4, false);
				} else if ((searchFragment != null) && searchFragment.isSearching()) {
					searchFragment.reset();
				} else {
					exitDialog.show();
					exitDialog.findViewById(R.id.bt_dialog_sure).requestFocus();
				}
				return true;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 开始刷新当前播放进度的计时器
	 */
	public final void startProgressTimer() {
		// Stopping first keeps a single timer when onResume and a track change both start one.
		stopProgressTimer();
		
		// Named daemon timer thread; the task runs at once and then every 1000 ms at a fixed rate.
		progressTimer = new Timer("Main playingProgressTimer", true);
		progressTask = new ProgressTimerTask(this);
		
		progressTimer.scheduleAtFixedRate(progressTask, 0, 1000);
	}

	/**
	 * 停止刷新当前播放进度的计时器
	 */
	private void stopProgressTimer() {
		if (progressTask != null) {
			progressTask.cancel();
		}
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		progressTimer = null;
		progressTask = null;
	}
	
	/**
	 * Enters a fragment rather than previewing it: the fragment is marked ready, given a fresh
	 * FragmentHolder, and focus moves to the logo, whose listener consumes keys.
	 */
	public final void activateTab(BaseFragment fragment, int tabIndex, boolean fromRadio) {
		fragment.setReady(true);
		backToRadio = fromRadio;
		fragment.setHolder(new FragmentHolder());
		logoView.requestFocus();
		showFragment(fragment, tabIndex, true);
	}
	
	public final void showTab(BaseFragment fragment, int tabIndex) {
		showFragment(fragment, tabIndex, false);
	}
	
	private void showFragment(BaseFragment fragment, int tabIndex, boolean isActivate) {
		// ready is taken from isActivate, so showTab clears it and activateTab keeps it true.
		fragment.setReady(isActivate);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Example: moving from tab 1 to 4 uses the right animations, from 4 to 0 the left ones;
		// the same index or the first show gets no custom animation.
		if (lastTabIndex != -1) {
			if (tabIndex > lastTabIndex) {
				ft.setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_right_out);
			} else if (tabIndex < lastTabIndex) {
				ft.setCustomAnimations(R.anim.fragment_left_in, R.anim.fragment_left_out);
			}
		}
		lastTabIndex = tabIndex;
		//隐藏当前fragment
		if (currentFragment != null) {
			ft.hide(currentFragment);
		}
		ft.show(fragment);
		currentFragment = fragment;
		ft.commit();
		// Called right after commit, which the fragment manager applies later, so loading can
		// start before the transaction takes effect.
		fragment.loadData();
	}
	
}
