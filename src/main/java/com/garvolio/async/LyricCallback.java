package com.garvolio.async;

/**
 * 异步任务的回调委托对象
 */
public interface LyricCallback {

	void onStart();

	boolean onResult(Object result);

	void onProgress();

	/**
	 * CallbackTask checks this before each callback, and true suppresses that callback.
	 */
	boolean isStopped();

}
