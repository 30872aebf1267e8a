package com.garvolio.async;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 结果监听器，一旦获取结果 计算过程结束
 * 自己并不关心逻辑，只要保证自己在ui线程的事件结果
 */
final class TaskFuture extends FutureTask {
	final BackgroundTask task;
	TaskFuture(BackgroundTask task, Callable callable) {
		super(callable);
		this.task = task;
	}
	/**
	 * Runs when the future completes or is cancelled. Cancellation posts MESSAGE_POST_CANCEL. A failure is
	 * printed and MESSAGE_POST_RESULT is still posted with a null result, so onPostExecute sees null.
	 */
	protected final void done() {

		Object result = null;
		try {
			result = get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (CancellationException e) {
			BackgroundTask.sHandler.obtainMessage(BackgroundTask.MESSAGE_POST_CANCEL,
					new TaskResult(task, null)).sendToTarget();
			return;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		BackgroundTask.sHandler.obtainMessage(BackgroundTask.MESSAGE_POST_RESULT,
				new TaskResult(task, result)).sendToTarget();

	}
}
