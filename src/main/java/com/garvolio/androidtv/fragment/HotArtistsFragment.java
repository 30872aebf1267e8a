/*
 * Shows a paged grid of hot artists. loadData first binds any adapter cached by an earlier
 * response, then hands HotArtistsLoadTask to RequestTimer under the same cache key. The request
 * result lands in HotArtistsCallback, which rebuilds the adapter, recaches it and rebinds it. The
 * package-private fields are the state shared with the callback and the click listener, so
 * initViews must find the views before any response arrives.
 */
package com.garvolio.androidtv.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.adapter.RadioAdapter;
import com.garvolio.androidtv.fragment.base.BaseFragment;
import com.garvolio.androidtv.util.RequestTimer;
import com.garvolio.androidtv.listeners.LayoutCompleteHandler;
import com.garvolio.androidtv.listeners.ScrollEndHandler;
import com.garvolio.androidtv.view.RadioViewGroup;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.LyricCallback;

public final class HotArtistsFragment extends BaseFragment {

  /** UI组件      */
  /** 热门歌手列表     */
  RadioViewGroup artistGroup;
  /** 数据加载中的进度条    */
  ProgressBar loadingBar;
  /** 相关数据适配器    */
  /** 热门歌手列表适配器      */
  RadioAdapter artistAdapter;


  /** 相关监听器    */
  /** 热门歌手：条目点击监听器     */
  private HotArtistsItemClickListener itemClickListener;
  /** 热门歌手：数据请求回调方法     */
  LyricCallback dataCallback = new HotArtistsCallback(this);


  /*** 初始化View */
  @Override
  public final void initViews() {
    // The callback reads artistGroup and loadingBar, so both must be set before loadData schedules
    // a request.
    artistGroup = (RadioViewGroup) findView(R.id.rvg_hotartists_artists);
    loadingBar = (ProgressBar) findView(R.id.pb_hotartists_loading);
  }

  /*** 初始化数据 */
  @Override
  public final void initData() {
    // The listener reads artistAdapter at click time rather than holding its own copy.
    itemClickListener = new HotArtistsItemClickListener(this);
  }

  /*** 绑定监听器 */
  @Override
  public final void bindListeners() {
    artistGroup.setOnItemClickListener(itemClickListener);  //  歌手推荐：列表项的点击事件
    artistGroup.setLayoutListener(
        new LayoutCompleteHandler(this, artistGroup));  // 列表布局完成时的处理
    artistGroup.setPageListener(
        new ScrollEndHandler(this, artistGroup));  // 列表滚动到头、尾时的处理

  }

  @Override
  public final View createContentView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.fragment_hot_artists, null);
  }

  /*** 加载界面数据 */
  @Override
  public final void loadData() {
    // Scrolls back to the first item before rebinding, so a reused view starts at the top.
    artistGroup.scrollTo(0, 0);  // 回滚到顶：视图回退到第一个
    artistAdapter = (RadioAdapter) GarvolioApp.storage.getDataManager()
        .getCache("KEY_CACHE_HOT_ARTISTS");  //  从缓存里获取热门歌手的适配器
    // On a cold start with nothing cached, the grid stays empty until the callback binds data.
    // Because the grid then has no children, the callback shows the loading bar.
    if (artistAdapter != null) {
      artistGroup.bindAdapter(artistAdapter);  // 绑定歌手推荐相关数据适配器
    }
    // 通过RequestTimer执行HotArtistsLoadTask，在后台更新热门歌手
    RequestTimer.getInstance()
        .runIfDue("KEY_CACHE_HOT_ARTISTS", new HotArtistsLoadTask(this));
  }

  /*** 尝试给界面的某个控件赋首次的焦点 */
  @Override
  public final boolean requestFirstFocus() {
    if (artistGroup != null) {
      // Focus goes to the first item of the current page, not necessarily child 0. False is
      // returned if the view or that child is missing.
      int index = artistGroup.getPageFirstPosition();
      View child = artistGroup.getChildAt(index);
      if (child != null) {
        return child.requestFocus();
      }
    }
    return false;
  }

  /**
   * 注册需要清理图片的控件ID。
   */
  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // After the base cleanup, passes the grid id and the item image id to clearImages.
    clearImages(R.id.rvg_hotartists_artists , R.id.iv_item_recommend_item_image);
  }
}
