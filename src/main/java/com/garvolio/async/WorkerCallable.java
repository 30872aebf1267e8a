/*
 * Pool-thread body of a BackgroundTask: it resets the thread to default priority and returns
 * doInBackground's value for TaskFuture to post.
 */
package com.garvolio.async;

import android.os.Process;

/**
 * 具体执行单位 ，线程特性 和业务逻辑
 */
final class WorkerCallable extends ParamsCallable {
	final BackgroundTask task;
	WorkerCallable(BackgroundTask task) {
		this.task = task;
	}
	public final Object call() {

		Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

		return task.doInBackground(params);
	}
}
