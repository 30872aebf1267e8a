/*
 * Base fragment that builds its view from createContentView, runs the FragmentLifecycle hooks on
 * it, then looks up the optional left and right arrow images. findView resolves ids against the
 * created view, so any lookup made before onCreateView returns null. It also holds a ready flag
 * and a two-way link to a FragmentHolder.
 */
package com.garvolio.androidtv.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvolio.androidtv.R;

public abstract class BaseFragment extends Fragment implements FragmentLifecycle{

	private boolean ready = false;
	
	private FragmentHolder holder;
	
	public ImageView leftArrow;
	
	public ImageView rightArrow;
	
	private View fragmentView;
	
	public static boolean isReady(BaseFragment fragment) {
		return fragment.ready;
	}
	
	/**
	 * 创建fragment布局在inflater中。
	 */
	public abstract View createContentView(LayoutInflater inflater);

	/*========================================================*/
	// fragment生命周期回调
	/*========================================================*/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before the hooks run, because initViews and the other hooks rely on findView.
		fragmentView = createContentView(inflater);
		initData();
		initViews();
		bindListeners();
		if (fragmentView != null) {
			// The arrows are looked up only when a view exists; they stay null if the layout lacks
			// those ids.
			fragmentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			leftArrow = (ImageView) findView(R.id.iv_fragment_arrow_left);
			rightArrow = (ImageView) findView(R.id.iv_fragment_arrow_right);
		}
		
		return fragmentView;
	}
	
	/** 清除指定组件中指定图片资源id */
	public final void clearImages(int gridViewId, int imageId) {
		ViewGroup gridView = (ViewGroup) findView(gridViewId);
		if (gridView == null)
			return;
		
		int count = gridView.getChildCount() ;
		// Only direct children are walked; inside each one, the view with imageId is found and its
		// image is cleared.
		for (int i = 0 ; i < count ; i++) {
			View child = gridView.getChildAt(i) ;
			ImageView imageView = (ImageView) child.findViewById(imageId) ;
			if (imageView != null)
				imageView.setImageDrawable(null);
		}
	}

	public final View findView(int id) {
		View v ;
		if (fragmentView != null) {
			v = fragmentView.findViewById(id);
		} else {
			v = null;
			Log.d("AbstractFragment", "fragmentView 为空") ;
		}
		return v;
	}

	/**
	 * 请求默认指定fragment内部获得焦点
	 */
	public boolean requestFirstFocus() {
		// 获得fragment内部第一个元素
		if (fragmentView != null) {
			if (fragmentView instanceof ViewGroup) {
				View firstChild = ((ViewGroup) fragmentView).getChildAt(0) ;
				// Returns true once a first child exists, whatever its requestFocus call returned.
				if (firstChild != null) {
					firstChild.requestFocus() ;
					return true ;
				}
			}
		}
		return false ;
	}

	public final void setHolder(FragmentHolder holder) {
		// Points the holder back at this fragment; passing null clears only this side of the link.
		if (holder != null)
			holder.fragment = this;

		this.holder = holder;
	}

	public final FragmentHolder getHolder() {
		return holder;
	}

	public final void setReady(boolean ready) {
		this.ready = ready;
	}

	public abstract void loadData();
}
