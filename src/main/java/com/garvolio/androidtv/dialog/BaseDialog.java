package com.garvolio.androidtv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garvolio.androidtv.R;

import java.util.HashMap;

/** 一个简单对话框操作类 */
public class BaseDialog {
	public Dialog dialog;
	/**
	 * The cache key is the autoboxed view id. A missed lookup that returns null is also stored,
	 * but the null check re-queries it next time.
	 */
	private HashMap viewCache = new HashMap();
	
	/**
	 * 只需在实现的地方传入Activity和布局文件，即可获得一个Dialog
	 * @param context 
	 * @param layoutRes 对话框主布局文件
	 * @return Dialog对话框
	 */
	public final Dialog createDialog(Context context, int layoutRes) {		
		return createDialogWithStyle(context, layoutRes, R.style.dialog);
	}
	
	/**
	 * 只需在实现的地方传入Activity、布局文件和style样式，即可获得一个Dialog
	 * @param context 
	 * @param layoutRes 对话框主布局文件
	 * @param styleRes 对话框style
	 * @return Dialog对话框
	 */
	public final Dialog createDialogWithStyle(Context context, int layoutRes, int styleRes) {
		Dialog dialog = new Dialog(context, styleRes);
		dialog.setContentView(layoutRes);
		
		// Each call replaces the current dialog and empties viewCache, so ids are looked up again
		// in the new dialog.
		this.dialog = dialog;
		viewCache.clear();
		return dialog;
	}
	
	/**
	 * Find a cached view; if not exists, get it via dialog.findViewById() 
	 * @param id id of the view
	 * @return the view with the target id
	 */
	public final View findCachedView(int id) {
		View cachedView = (View)viewCache.get(id);
		
		if(cachedView == null) {
			cachedView = dialog.findViewById(id);
			viewCache.put(id, cachedView);
		}
		
		return cachedView;
	}

	/**
	 * 将对话框显示在一个View所在的位置，宽度与其父View相同
	 * @param base 对话框
	 * @param view 参考View
	 */
	public static void showOverView(final BaseDialog base, View view) {
		int[] location = new int[2];
		final View parent = (View)view.getParent();
		view.getLocationInWindow(location);
		ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		
		// The y offset is the view's window y minus its top margin.
		int y = location[1] - margins.topMargin;
		int width = parent.getWidth();
		// Example: height 100 with top and bottom margins of 8 gives a dialog height of 116.
		int height = view.getHeight() + margins.topMargin + margins.bottomMargin;
		
		WindowManager.LayoutParams params = base.dialog.getWindow()
				.getAttributes();

		params.gravity = Gravity.TOP;
		params.x = 0;
		params.width = width;
		params.y = y;
		params.height = height;

		// Pushes the modified window attributes before showing the dialog.
		base.dialog.onWindowAttributesChanged(params);

		base.dialog.show();
	}
}
