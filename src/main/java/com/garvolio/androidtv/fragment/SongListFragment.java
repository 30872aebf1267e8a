/*
 * Shows a paged grid of song lists. loadData binds any adapter cached from an earlier response,
 * then hands SongListLoadTask to RequestTimer under the cache key. The response goes to
 * SongListCallback, which rebuilds songListAdapter, recaches it and rebinds it. The
 * package-private fields are shared with the callback and with the item click listener that opens
 * PlayActivity, so initViews must set the views before any response arrives.
 */
package com.garvolio.androidtv.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.adapter.TrackAdapter;
import com.garvolio.androidtv.fragment.base.BaseFragment;
import com.garvolio.androidtv.util.RequestTimer;
import com.garvolio.androidtv.listeners.LayoutCompleteHandler;
import com.garvolio.androidtv.listeners.ScrollEndHandler;
import com.garvolio.androidtv.view.TrackGroupView;
import com.garvolio.app.GarvolioApp;

/**
 * 歌单界面
 */
public final class SongListFragment extends BaseFragment {

  /** UI组件     */
  /** 进度条     */
  ProgressBar loadingBar;
  /** 歌单列表界面     */
  TrackGroupView trackGroup;

  /** 相关数据适配器     */
  /** 歌单列表的适配器     */
  TrackAdapter songListAdapter;

  /** 相关监听器     */
  /** 歌单列表条目点击监听器     */
  private SongListItemClickListener itemClickListener;
  /** 歌单列表相关数据请求回调方法     */
  SongListCallback dataCallback = new SongListCallback(this);

  /*** 创建Fragment的布局 */
  @Override
  public final View createContentView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.fragment_songlist, null);
  }

  /*** 初始化数据 */
  @Override
  public final void initData() {
    // The listener reads songListAdapter at click time rather than holding its own copy.
    itemClickListener = new SongListItemClickListener(this);
  }

  /*** 创建控件*/
  @Override
  public final void initViews() {
    loadingBar = (ProgressBar) findView(R.id.pb_fragment_songlist_loading);
    // The callback reads trackGroup and loadingBar, so both must be set before loadData schedules
    // a request.
    trackGroup = (TrackGroupView) findView(R.id.gv_fragment_songlist_tracks);
  }

  /*** 绑定监听器*/
  @Override
  public final void bindListeners() {
    trackGroup.setOnItemClickListener(itemClickListener);  //  歌单列表条目的点击监听器
    trackGroup.setLayoutListener(
        new LayoutCompleteHandler(this, trackGroup));   // 列表布局完成时的处理
    trackGroup.setPageListener(
        new ScrollEndHandler(this, trackGroup));  // 列表滚动到头、尾时的处理
  }

  /*** 加载相关数据*/
  @Override
  public final void loadData() {
    // 先设置缓存的数据，然后通过RequestTimer在后台更新歌单列表
    songListAdapter = (TrackAdapter) GarvolioApp.storage.getDataManager()
        .getCache("KEY_CACHE_SONGLIST");
    // Without a cached adapter, the grid stays empty until the callback binds one. Unlike
    // HotArtistsFragment, the grid is not scrolled back to the top first.
    if (songListAdapter != null) {
      trackGroup.bindAdapter(songListAdapter);
    }
    // The task goes to RequestTimer under the same key used for the cache, rather than running
    // directly.
    RequestTimer.getInstance()
        .runIfDue("KEY_CACHE_SONGLIST", new SongListLoadTask(this));
  }

  /*** 尝试给某个控件设置第一次的焦点 */
  @Override
  public final boolean requestFirstFocus() {
    if (trackGroup != null) {
      // Despite its name, this holds the first position of the current page. Focus goes to that
      // child, and false is returned if the view or child is missing.
      int firstPageCount = trackGroup.getPageFirstPosition();
      View childView = trackGroup.getChildAt(firstPageCount);
      if (childView != null)
        return childView.requestFocus();
    }
    return false;
  }

  /**
   * 注册需要清理图片的控件ID。
   */
  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // After the base cleanup, passes the grid id and the track image id to clearImages.
    clearImages(R.id.gv_fragment_songlist_tracks, R.id.iv_item_main_track_pic);
  }
}
