/*
 * BackgroundTask that forwards its start, progress and result to a LyricCallback held only through
 * a WeakReference, so a pending task does not keep the callback alive. Each hook fetches the
 * callback and does nothing if it was collected or reports isStopped. cancel() cancels with
 * interruption.
 */
package com.garvolio.async;

import com.garvolio.dms.logic.Cancelable;

import java.lang.ref.WeakReference;

/**
 * 更新视图的异步任务
 */
public abstract class CallbackTask extends BackgroundTask implements Cancelable {
	
	//被委托人
	protected WeakReference mRef;

	public CallbackTask(LyricCallback ref) {
		// A null callback leaves mRef null, and every hook then does nothing.
		if (ref != null) {
			mRef = new WeakReference(ref);
		}
	}

	private LyricCallback getCallback() {
		LyricCallback listener = null;

		if (mRef != null) {
			listener = (LyricCallback) mRef.get();
		}

		return listener;
	}

	/**
	 * @param 回掉函数
	 */
	public void setProgressListener(LyricCallback ref) {
		// A null argument keeps the previous callback rather than clearing it.
		if (ref != null) {
			mRef = new WeakReference(ref);
		}
	}

	/**
	 * 计算未开始前
	 */
	public void onPreExecute() {
		if (mRef != null) {
			LyricCallback listener = getCallback();

			if (listener != null) {
				if (!listener.isStopped()) {
					listener.onStart();
				}
			}
		}
	}
	/**
	 * 执行进度
	 */
	public void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);

		LyricCallback listener = getCallback();
		if (listener != null) {
			if (!listener.isStopped()) {
				// The progress values are not passed on; the callback only learns that progress
				// happened.
				listener.onProgress();
			}
		}
	}
	/**
	 * 执行完成逻辑
	 */
	public void onPostExecute(Object result) {
		LyricCallback listener = getCallback();
		if (listener != null) {
			if (!listener.isStopped()) {
				listener.onResult(result);
			}
		}

	}

	public void publishProgress(Object... values) {
		super.publishProgress(values);
	}

	public boolean cancel() {
		return cancel(true);
	}

	public boolean isCancelable() {
		return true;
	}

	public abstract Object doInBackground(Object... params);
}
