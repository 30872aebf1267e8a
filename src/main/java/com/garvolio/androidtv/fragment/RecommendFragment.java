/*
 * Recommendation screen: a RecommendViewGroup of recommended entries with a loading spinner.
 * loadData binds the adapter cached under RECOMMEND_DATA when both it and the view group exist,
 * then gives RequestTimer a RecommendCacheLoader under the same key, whose result reaches
 * RecommendCallback through dataListener. recommendTracks is static state written by
 * RecommendItemClickListener just before it opens PlayActivity.
 */
package com.garvolio.androidtv.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.adapter.RecommendAdapter;
import com.garvolio.androidtv.fragment.base.BaseFragment;
import com.garvolio.androidtv.listeners.LayoutCompleteHandler;
import com.garvolio.androidtv.listeners.ScrollEndHandler;
import com.garvolio.androidtv.util.RequestTimer;
import com.garvolio.androidtv.view.RecommendViewGroup;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.LyricCallback;
import com.garvolio.jni.DmTrack;

public final class RecommendFragment extends BaseFragment
{
  /**
   * Static, so the array set on a click outlives this fragment instance; it stays null until the
   * first click on an item with tracks.
   */
  public static DmTrack[] recommendTracks = null;

  RecommendAdapter recommendAdapter;
  /**
   * Created with the fragment so each RecommendCacheLoader run passes this same callback.
   */
  LyricCallback dataListener = new RecommendCallback(this);

  RecommendViewGroup recommendGroup;

  ProgressBar progressBar;

  private RecommendItemClickListener itemClickListener;

  public RecommendFragment()
  {
  }

  @Override
  public final void initViews()
  {
    this.progressBar = ((ProgressBar)findView(R.id.pb_fragment_recommend_loading));
    this.recommendGroup = ((RecommendViewGroup)findView(R.id.layout_recommend_content));
  }

  @Override
  public final void initData() {
    this.itemClickListener = new RecommendItemClickListener(this);
  }

  @Override
  public final void bindListeners()
  {
    this.recommendGroup.setOnItemClickListener(this.itemClickListener);
    this.recommendGroup.setLayoutListener(new LayoutCompleteHandler(this, this.recommendGroup));
    this.recommendGroup.setPageListener(new ScrollEndHandler(this, this.recommendGroup));
  }

  @Override
  public final View createContentView(LayoutInflater inflater)
  {
    return inflater.inflate(R.layout.fragment_recommend, null);
  }

  @Override
  public final void loadData() {
    this.recommendAdapter = ((RecommendAdapter)GarvolioApp.storage.getDataManager().getCache("RECOMMEND_DATA"));

    // Here the bind is also skipped when the view group has not been found yet, while the cache
    // lookup and the timed load still happen.
    if ((this.recommendAdapter != null) && (this.recommendGroup != null)) {
      this.recommendGroup.bindAdapter(this.recommendAdapter);
    }

    RequestTimer.getInstance().runIfDue("RECOMMEND_DATA", new RecommendCacheLoader(this));
  }

  @Override
  public final boolean requestFirstFocus()
  {
    if (this.recommendGroup != null) {
      int pageSize = this.recommendGroup.getPageFirstPosition();
      // getPageFirstPosition is the position of the current page's first item, so that child takes focus.
      // If it is not there, nothing changes.
      View child = this.recommendGroup.getChildAt(pageSize);
      if (child != null) {
        return child.requestFocus();
      }
    }
    return false;
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();

    clearImages(R.id.layout_recommend_content, R.id.iv_item_recommend_item_image);
  }
}
