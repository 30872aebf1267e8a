/*
 * Setup hooks that BaseFragment.onCreateView calls: initData, initViews, then bindListeners.
 */
package com.garvolio.androidtv.fragment.base;

/**
 * fragment 生命周期
 */
public interface FragmentLifecycle {

	/**
	 * 初始化组件视图内容
	 */
	void initViews() ;
	
	
	void initData() ;
	
	/**
	 * 组件监听器绑定
	 */
	void bindListeners() ;
	

}
