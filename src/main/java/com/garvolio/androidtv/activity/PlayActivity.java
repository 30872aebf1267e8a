/*
 * Full-screen player for a TV remote. onCreate turns the launch intent's type and id into one
 * data-manager fetch or direct play call, whose callbacks receive the results. It then shows the
 * player's current track, play state and mode, and starts a one-second progress timer. While the
 * screen is open, next-track and play-state events reach helper listeners, which forward them to
 * uiHandler as messages or runnables. The static lastType, lastId and currentIndex outlive a
 * single instance, so reopening with the same source does not restart playback.
 */
package com.garvolio.androidtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvolio.media.lyric.text.core.parser.Lyric;
import com.garvolio.androidtv.MainActivity;
import com.garvolio.androidtv.R;
import com.garvolio.androidtv.adapter.PlayListAdapter;
import com.garvolio.androidtv.animation.PressAnimator;
import com.garvolio.androidtv.request.LyricRequest;
import com.garvolio.androidtv.request.RandomTracksTask;
import com.garvolio.androidtv.fragment.RecommendFragment;
import com.garvolio.androidtv.fragment.base.FragmentLifecycle;
import com.garvolio.androidtv.util.TimeFormatter;
import com.garvolio.androidtv.util.ToastHelper;
import com.garvolio.androidtv.image.BitmapLoadTask;
import com.garvolio.androidtv.image.ImageLoader;
import com.garvolio.androidtv.view.LyricView;
import com.garvolio.androidtv.view.MediaBarViewGroup;
import com.garvolio.androidtv.view.MediaBtnScrollAnimView;
import com.garvolio.async.DataListener;
import com.garvolio.async.EventDispatcher;
import com.garvolio.app.GarvolioApp;
import com.garvolio.jni.DmCurrentList;
import com.garvolio.jni.DmPlayList;
import com.garvolio.jni.DmTrack;
import com.garvolio.util.misc.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PlayActivity extends FragmentActivity implements FragmentLifecycle {
    /**
     * Icons for the loop-mode button, kept in step with playModes: modeIcons[i] is the icon for
     * playModes[i], so both arrays need the same order and length.
     */
    private static final int[] modeIcons;
    /**
     * Order in which the loop-mode button cycles; getNextPlayMode steps through it and wraps from
     * the last entry back to the first.
     */
    static final int[] playModes;
    /**
     * Type and id of the last source queued for playback; being static, they survive this activity
     * being finished and reopened, and onCreate compares the new intent's extras with them to skip
     * a repeat fetch.
     */
    private static String lastId;
    private static String lastType;
    /**
     * Start position within the fetched tracks; PlayTracksCallback reads it and clamps it into its
     * track array before playing.
     */
    static int currentIndex;
    /**
     * 播放/暂停按钮
     */
    ImageButton resumeButton;
    /**
     * 播放/暂停时的动画
     */
    ImageView playAnimView;
    private ImageButton prevButton;
    private ImageButton nextButton;
    ImageButton lyricButton;
    ImageButton playlistButton;
    private ImageButton favorButton;
    /**
     * 播放列表的标题
     */
    TextView playlistTitle;
    private ImageView coverView;
    private TextView trackNameView;
    private TextView artistView;
    private TextView albumView;
    LyricView lyricView;
    ListView playlistView;
    ProgressBar progressBar;
    TextView durationView;
    TextView currentTimeView;
    ProgressBar loadingBar;
    /**
     * Drives the press animation on playAnimView; startPlayAnim plays it.
     */
    private PressAnimator playAnimHelper;
    /**
     * Adapter over the player's current list; its playing index is set from the player's position
     * in onCreate and again in setPlayMode.
     */
    PlayListAdapter playlistAdapter;
    /**
     * 设置按钮监听器
     */
    private ControlClickListener buttonClickListener;
    /**
     * 按钮焦点改变监听器
     */
    FocusChangeListener focusListener;

    ImageView favorIcon;
    private MediaBarViewGroup barControl;
    /**
     * Daemon timer that runs ProgressUpdateTask every second from onCreate until stopProgressTimer
     * is called.
     */
    private Timer progressTimer;
    private TimerTask progressTimerTask;
    /**
     * One-shot daemon timer for HideOverlayTask, rearmed by restartHideTimer.
     */
    private Timer hideTimer;
    private TimerTask hideTimerTask;
    /**
     * Two separate PlaylistItemListener instances, one for item selection and one for item clicks
     * on playlistView.
     */
    private PlaylistItemListener trackSelectedListener;
    private PlaylistItemListener trackClickListener;

    /**
     * Receives NextTrackListener's messages (what 0, obj the track) and the runnables posted by
     * this class and by PlayStateListener.
     */
    Handler uiHandler;
    private DataListener nextTrackListener;
    /**
     * 当前播放类列
     */
    String currentSource;

    /**
     * 当前播放的类列
     */
    private DmCurrentList currentList;
    /**
     * 循环模式按钮
     */
    private ImageButton loopModeButton;

    /**
     * 为 false 时返回键跳转到主界面
     */
    private boolean fromFlag = true;

    /**
     * 播放状态改变监听器
     */
    private DataListener playStateListener;

    ProgressBar volumeBar;
    View volumeLayout;
    MediaBtnScrollAnimView scrollAnimView;

    /**
     * 获取歌曲列表数据回调
     */
    private RankingCallback tracksCallback;

    /**
     * Passed to LyricRequest.loadLyric in onResume when the current track's lyric is not cached.
     */
    PlayLyricCallback lyricCallback;


    /**
     * 获取歌手歌曲回调
     */
    private HotSongsCallback artistCallback;

    /**
     * 获取单曲数据回调
     */
    private PlayTracksCallback songCallback;


    /**
     * 获取专辑回调
     */
    private SingleSongCallback albumCallback;

    /**
     * 推荐歌曲回调
     */
    private TracksCallback recommendCallback;

    /**
     * Last cover image load; updateTrackInfo cancels it before starting the next, so only the
     * newest cover request stays pending.
     */
    private BitmapLoadTask coverLoadTask;

    /**
     * Every listener and callback is built at construction and holds this activity, so all of them
     * exist before onCreate uses them.
     */
    public PlayActivity() {
        uiHandler = new PlayHandler(this);
        nextTrackListener = new NextTrackListener(this);
        playStateListener = new PlayStateListener(this);
        tracksCallback = new RankingCallback(this);
        lyricCallback = new PlayLyricCallback(this);
        artistCallback = new HotSongsCallback(this);
        songCallback = new PlayTracksCallback(this);
        albumCallback = new SingleSongCallback(this);
        recommendCallback = new TracksCallback(this);
    }

    static {
        playModes = new int[]{
                DmCurrentList.MODE_LOOP,
                DmCurrentList.MODE_RANDOM,
                DmCurrentList.MODE_SINGLE,
                DmCurrentList.MODE_ORDER
        };
        modeIcons = new int[]{
                R.drawable.ic_media_mode_loop,
                R.drawable.ic_media_mode_random,
                R.drawable.ic_media_mode_single,
                R.drawable.ic_media_mode_all
        };
        // Starting with no previous source means the first onCreate in a process always passes the
        // source comparison and queues its fetch.
        lastId = null;
        lastType = null;
        currentIndex = 0;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.play);
        Log.d("PlayActivity", "onCreate");
        // Order matters: bindListeners attaches the listeners created by initData to the views
        // found by initViews, so it must run after both.
        initData();
        initViews();
        bindListeners();
        // When the media bar signals ready, FocusCallback moves focus to the play/pause button.
        barControl.setReadyListener(new FocusCallback(this));
        Intent intent = getIntent();
        String newId = intent.getStringExtra("id");
        String newType = intent.getStringExtra("type");
        // A missing extra keeps the current value, which starts as true.
        fromFlag = intent.getBooleanExtra("from", fromFlag);
        Log.d("PlayActivity", "之前播放的type是:" + lastType + "   id是: " + lastId);
        Log.d("PlayActivity", "要加入播放的type是:" + newType + "   id是: " + newId);
        int newIndex = getIntent().getIntExtra("index", 0);
        // Fetches only when type, id or index differ from the last queued source. Example:
        // reopening with type album, id 42 and index 0 straight after that same request skips this
        // whole block and just shows what the player already has.
        if (lastType == null || lastId == null || !lastType.equals(newType) || !lastId.equals(newId) || currentIndex != newIndex) {
            // The new source is recorded before any fetch, so even an empty id or an unknown type
            // becomes the last source for the next comparison.
            lastType = newType;
            lastId = newId;
            currentIndex = newIndex;
            // An empty id or type leaves playback unchanged.
            if (!StringUtils.isEmpty(newId) && !StringUtils.isEmpty(newType)) {
                // Each branch maps a type string to one request; currentSource is set only for the
                // play-list and song-list types.
                if ("ul".equals(newType) || "playlist".equals(newType)) {
                    currentSource = "listtracks";
                    GarvolioApp.storage.getDataManager().fetchPlaylistTracksAsync(newId, 30, tracksCallback);
                } else if ("sg".equals(newType) || "artist".equals(newType)) {
                    GarvolioApp.storage.getDataManager().fetchByArtistAsync(newId, artistCallback);
                } else if ("songid".equals(newType)) {
                    // An id (or one of the comma-joined ids) that is not numeric only shows a toast.
                    try {
                        for (String id : newId.split(",")) Long.parseLong(id);
                        // The whole comma-joined string goes out in one request;
                        // PlayTracksCallback plays the returned tracks starting at currentIndex.
                        GarvolioApp.storage.getDataManager().fetchTracksAsync(newId, songCallback);
                    } catch (NumberFormatException e) {
                        ToastHelper.makeToast(this, "歌曲传入ID错误").show();
                    }
                } else if ("mp".equals(newType) || "mc".equals(newType) || "rl".equals(newType) || "rc".equals(newType)) {
                    currentSource = "tracks";
                    GarvolioApp.storage.getDataManager().fetchSonglistAsync(newId, newType, tracksCallback);
                } else if ("type_recommend_random".equals(newType)) {
                    // RandomTracksTask delivers its result to recommendCallback.
                    new RandomTracksTask(recommendCallback).execute();
                } else if ("type_recommend_new".equals(newType)) {
                    // Plays the tracks RecommendFragment already holds, starting with the first;
                    // when it holds none, this only logs.
                    if(RecommendFragment.recommendTracks!=null && RecommendFragment.recommendTracks.length>0){
                        GarvolioApp.storage.getPlayer().playTracks(true, RecommendFragment.recommendTracks, RecommendFragment.recommendTracks[0], -1, 0);
                    }else{
                        Log.d("PlayActivity", "RecommendFragment.inTracks == null");
                    }
                } else if ("mymusic".equals(newType)) {
                    // For mymusic the index extra is read as a string holding a local playlist
                    // position; getIntExtra above returns its default 0 for a string extra.
                    String indexStr = getIntent().getStringExtra("index");
                    if (!StringUtils.isEmpty(indexStr)) {
                        int index = Integer.parseInt(indexStr);
                        DmPlayList playlist = GarvolioApp.storage.getPlaylistManager().getPlaylist(index);
                        // An empty playlist only shows a toast; otherwise the button switches to
                        // pause at once and the whole list is handed to the player.
                        if(playlist.numTracks()==0){
                            ToastHelper.makeToast(this, "歌曲列表为空").show();
                        }
                        else{
                            resumeButton.setImageResource(R.drawable.selector_media_pause);
                            resumeButton.setTag(true);
                            GarvolioApp.storage.getPlayer().playList(playlist);
                        }
                    }
                } else if ("ab".equals(newType) || "album".equals(newType)) {
                    GarvolioApp.storage.getDataManager().fetchAlbumTracksAsync(newId, albumCallback);
                } else {
                    Log.d("PlayActivity", "传入TYPE错误");
                }
            }
        }

        // 将最后一次产生的Track传递给界面
        updateTrackInfo(GarvolioApp.storage.getPlayer().getCurrentTrack());

        // Syncs the play/pause button with the player; each runnable also sets the button's
        // Boolean tag.
        if (GarvolioApp.storage.getPlayer().isPlaying()) {
            uiHandler.post(new ShowPauseRunnable(this));
        } else {
            uiHandler.post(new ShowResumeRunnable(this));
        }
        // Passes the player's own mode back through setPlayMode, which sets the matching icon and
        // tag and refreshes the list highlight.
        setPlayMode(GarvolioApp.storage.getPlayer().getPlayMode());
        // 设置初始歌单
        int index = GarvolioApp.storage.getPlayer().getCurrentPos();
        // Highlights the player's current position before the adapter is attached.
        playlistAdapter.setPlayingIndex(index);
        playlistView.setAdapter(playlistAdapter);
        // Stops any earlier timer first, so at most one progress task runs for this instance.
        stopProgressTimer();
        Log.d("PlayActivity", "开启播放进度线程");
        progressTimer = new Timer("startPlayingProgressTimer", true);
        progressTimerTask = new ProgressUpdateTask(this);
        // The first tick runs at once, then every 1000 ms at a fixed rate on the timer's own
        // thread.
        progressTimer.scheduleAtFixedRate(progressTimerTask, 0, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("PlayActivity", "onResume");
        // 监听切换到下一首歌曲的消息
        EventDispatcher.getInstance().register(6, nextTrackListener);
        // 监听当前播放状态发生改变的消息
        EventDispatcher.getInstance().register(5, playStateListener);
        // Uses the cached lyric for the current track when there is one; otherwise, or when
        // lyricView is missing, it requests the lyric and lets lyricCallback fill the view.
        DmTrack track = GarvolioApp.storage.getPlayer().getCurrentTrack();
        Lyric lyric = null;
        if (track != null) {
            lyric = (Lyric) GarvolioApp.storage.getDataManager().getCache(track.lyric());
        }
        if (lyric != null && lyricView != null) {
            lyricView.setLyric(lyric);
            lyricView.startRefresh();
        } else {
            LyricRequest.loadLyric(track, lyricCallback);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // While the play list is open, Back closes it and returns to the lyric view instead of
        // leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (playlistView.getVisibility() == View.VISIBLE) {
                // Acts only on key down but returns true for both down and up, so one press closes
                // the list once and the key never reaches default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    lyricButton.setImageResource(R.drawable.ic_media_lyric_checked);
                    lyricButton.requestFocus();
                    playlistTitle.setVisibility(View.GONE);
                    playlistView.setVisibility(View.GONE);
                    lyricView.setVisibility(View.VISIBLE);

                }
                return true;
            } else if (!fromFlag) {
                // With fromFlag false, Back opens MainActivity and finishes this screen instead of
                // doing the default back action.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                return true;
            }
        }
        // D-pad left closes the open play list the same way Back does.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && playlistView.getVisibility() == View.VISIBLE) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                lyricButton.setImageResource(R.drawable.ic_media_lyric_checked);
                lyricButton.requestFocus();
                playlistTitle.setVisibility(View.GONE);
                playlistView.setVisibility(View.GONE);
                lyricView.setVisibility(View.VISIBLE);
            }
            return true;
        } else {
            // All other keys go through normal dispatch, so focus moves and button clicks keep
            // working.
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the exit transition on every finish, including the Back-to-main path.
        overridePendingTransition(R.anim.main_down_in, R.anim.play_down_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("PlayActivity", "onDestroy");
        // Cancels both timers so their tasks stop running against this destroyed activity, and
        // removes both event listeners from the shared dispatcher.
        cancelHideTimer();
        stopProgressTimer();
        lyricView.stopRefresh();
        EventDispatcher.getInstance().unregister(nextTrackListener);
        EventDispatcher.getInstance().unregister(playStateListener);
    }

    @Override
    public final void initData() {
        // The adapter and setPlayMode both read the player's current list; this field keeps the
        // latest one.
        currentList = GarvolioApp.storage.getPlayer().getCurrentList();
        playlistAdapter = new PlayListAdapter(this, currentList);
        buttonClickListener = new ControlClickListener(this);
        focusListener = new FocusChangeListener(this);
        trackSelectedListener = new PlaylistItemListener(this);
        trackClickListener = new PlaylistItemListener(this);
    }

    @Override
    public final void initViews() {
        scrollAnimView = (MediaBtnScrollAnimView) findViewById(R.id.mbsav_play_btn_anim);
        favorIcon = (ImageView) findViewById(R.id.iv_play_isfavor);
        volumeBar = (ProgressBar) findViewById(R.id.pb_play_volume);
        volumeLayout = findViewById(R.id.layout_play_volume);
        barControl = (MediaBarViewGroup) findViewById(R.id.layout_play_bar_ctrl);
        loopModeButton = (ImageButton) findViewById(R.id.ibt_play_loop_mode);
        resumeButton = (ImageButton) findViewById(R.id.ibt_play_resume);
        prevButton = (ImageButton) findViewById(R.id.ibt_play_pre);
        nextButton = (ImageButton) findViewById(R.id.ibt_play_next);
        favorButton = (ImageButton) findViewById(R.id.ibt_play_favor);
        lyricButton = (ImageButton) findViewById(R.id.ibt_play_lyric);
        playlistButton = (ImageButton) findViewById(R.id.ibt_play_list);
        coverView = (ImageView) findViewById(R.id.iv_play_cover);
        trackNameView = (TextView) findViewById(R.id.tv_play_track_name);
        artistView = (TextView) findViewById(R.id.tv_play_artists);
        albumView = (TextView) findViewById(R.id.tv_play_album);
        lyricView = (LyricView) findViewById(R.id.lv_play_lyric);
        playlistView = (ListView) findViewById(R.id.lv_play_list);
        playlistTitle = (TextView) findViewById(R.id.tv_play_list_title);
        progressBar = (ProgressBar) findViewById(R.id.pb_play_playing_progress);
        durationView = (TextView) findViewById(R.id.tv_play_duration);
        currentTimeView = (TextView) findViewById(R.id.tv_play_current_time);
        loadingBar = (ProgressBar) findViewById(R.id.pb_play_loading);
        playAnimView = (ImageView) findViewById(R.id.ibt_play_play_anim);
        playAnimHelper = new PressAnimator(this.playAnimView);
    }

    @Override
    public final void bindListeners() {
        loopModeButton.setOnClickListener(buttonClickListener);
        prevButton.setOnClickListener(buttonClickListener);
        nextButton.setOnClickListener(buttonClickListener);
        resumeButton.setOnClickListener(buttonClickListener);
        favorButton.setOnClickListener(buttonClickListener);
        lyricButton.setOnClickListener(buttonClickListener);
        playlistButton.setOnClickListener(buttonClickListener);
        loopModeButton.setOnFocusChangeListener(focusListener);
        prevButton.setOnFocusChangeListener(focusListener);
        nextButton.setOnFocusChangeListener(focusListener);
        resumeButton.setOnFocusChangeListener(focusListener);
        favorButton.setOnFocusChangeListener(focusListener);
        lyricButton.setOnFocusChangeListener(focusListener);
        playlistButton.setOnFocusChangeListener(focusListener);
        playlistView.setOnItemSelectedListener(trackSelectedListener);
        playlistView.setOnItemClickListener(trackClickListener);
        playlistView.setOnKeyListener(new PlaylistKeyListener(this));
        barControl.setVolumeListener(new PlaybackProgressListener(this));
    }

    public final void setPlayMode(int mode) {
        Log.d("PlayActivity", "设置播放模式为     " + mode);
        // Linear search for mode in playModes; index is the matching slot. For example,
        // MODE_SINGLE gives 2 and the icon modeIcons[2].
        int index = 0;
        int i = 0;
        do {
            if (i >= playModes.length) {
                break;
            }
            if (mode == playModes[i]) {
                index = i;
                break;
            }
            i++;
        } while (true);
        Log.d("PlayActivity", "设置播放模式是第" + index + "个播放模式");
        if (index >= 0) {
            loopModeButton.setImageResource(modeIcons[index]);
        } else {
            mode = playModes[0];
            loopModeButton.setImageResource(modeIcons[0]);
        }
        GarvolioApp.storage.getPlayer().setPlayMode(mode);

        // The tag holds the Integer mode the button currently shows.
        loopModeButton.setTag(Integer.valueOf(mode));
        // Reloads the list after the mode change and moves the highlight to its current position.
        currentList = GarvolioApp.storage.getPlayer().getCurrentList();
        if (playlistAdapter != null) {
            playlistAdapter.setPlayingIndex(currentList.currPos());
            playlistAdapter.notifyDataSetChanged();
        }
    }

    /** 显示加载进度条 */
    static void showLoading(PlayActivity activity) {
        activity.loadingBar.setVisibility(View.VISIBLE);
    }

    /** 隐藏加载进度条 */
    static void hideLoading(PlayActivity activity) {
        activity.loadingBar.setVisibility(View.GONE);
    }

    /**
     * Returns the mode after inputMode in playModes, wrapping at the end. Example: MODE_RANDOM at
     * index 1 gives MODE_SINGLE at 2; MODE_ORDER at index 3 steps to 4, which passes the length of
     * 4, so it wraps to MODE_LOOP.
     */
    public static int getNextPlayMode(int inputMode) {
        Log.d("PlayActivity", "切换播放模式前的模式是" + inputMode);
        int index = 0;
        int i = 0;
        do {
            if (i >= playModes.length) {
                break;
            }
            if (inputMode == playModes[i]) {
                index = i;
                break;
            }
            i++;
        } while (true);
        inputMode = playModes[0];
        if (index != -1) {
            // The pre-increment moves to the next slot; index + 1 > length is true only when the
            // new index equals the length.
            if (++index + 1 > playModes.length) {
                index = 0;
            }
            inputMode = playModes[index];
        }
        Log.d("PlayActivity", "下一个mode是" + inputMode);
        return inputMode;
    }

    /**
     * Cancels both the task and its timer and drops the references; every reference is
     * null-checked, so it also works when nothing is scheduled.
     */
    private void stopProgressTimer() {
        Log.d("PlayActivity", "关闭播放进度线程");
        if (progressTimerTask != null) {
            progressTimerTask.cancel();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimerTask = null;
        progressTimer = null;
    }

    /**
     * Replaces the one-shot hide timer. It runs HideOverlayTask once after 1000 ms, and calling it
     * again resets that countdown.
     */
    public final void restartHideTimer() {
        cancelHideTimer();
        hideTimer = new Timer("startPlayingProgressTimer", true);
        hideTimerTask = new HideOverlayTask(this);
        hideTimer.schedule(hideTimerTask, 1000L);
    }

    /**
     * Same null-checked teardown as stopProgressTimer, for the hide timer.
     */
    private void cancelHideTimer() {
        if (hideTimerTask != null) {
            hideTimerTask.cancel();
        }
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimerTask = null;
        hideTimer = null;
    }

    /**
     * Fills in the title, artists, favourite mark, album, cover and duration for the given track.
     * It returns with no change if the track is null or any checked view is still null, as it is
     * before initViews runs.
     */
    public final void updateTrackInfo(DmTrack track) {
        if (trackNameView == null || artistView == null || favorIcon == null
                || progressBar == null || durationView == null || track == null) {
            return;
        }
        trackNameView.setText(track.title());
        artistView.setText(track.toArtists());
        // The favourite mark shows when the playlist manager already holds this track.
        if (GarvolioApp.storage.getPlaylistManager().containsTrack(track)) {
            favorIcon.setVisibility(View.VISIBLE);
        } else {
            favorIcon.setVisibility(View.INVISIBLE);
        }

        // Cover source order: album cover, then the first artist's portrait, then the built-in
        // placeholder.
        if (track.album() != null) {
            albumView.setText(track.album().name());
            String url = track.album().coverImage(1);
            if (coverLoadTask != null) {
                coverLoadTask.cancel(true);
            }
            coverLoadTask = ImageLoader.loadWithPlaceholder(url, coverView, R.drawable.bg_play_cover);
        } else if (track.artist(0) != null) {
            String cover = track.artist(0).portrait();
            if (coverLoadTask != null) {
                coverLoadTask.cancel(true);
            }
            coverLoadTask = ImageLoader.loadWithPlaceholder(cover, coverView, R.drawable.bg_play_cover);
        } else {
            albumView.setText("");
            coverView.setImageResource(R.drawable.bg_play_cover);
        }

        // The progress max and the duration text both come from the player's duration, not from
        // the track passed in.
        progressBar.setMax(GarvolioApp.storage.getPlayer().getDuration());
        durationView.setText(TimeFormatter.formatDuration(GarvolioApp.storage.getPlayer().getDuration()));
    }

    /**
     * 播放暂停动画
     */

    public final void startPlayAnim() {
        playAnimHelper.playPressAnimation();
    }
}
