/*
 * Main-looper handler that turns TaskResult messages into BackgroundTask callbacks. Results go to
 * finish with the first data element, progress passes the whole array to onProgressUpdate, and
 * cancellation calls onCancelled(). A null obj or an unknown what is ignored.
 */
package com.garvolio.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 任务处理结果句柄器
 */
final class TaskResultHandler extends Handler {

	public TaskResultHandler(Looper looper) {
		super(looper);
	}

	public final void handleMessage(Message msg) {
		TaskResult result = (TaskResult) msg.obj;
		if (result != null) {
			switch (msg.what) {
			case BackgroundTask.MESSAGE_POST_RESULT:
				// There is only one result
				result.task.finish(result.data[0]);
				break;
			case BackgroundTask.MESSAGE_POST_PROGRESS:
				result.task.onProgressUpdate(result.data);
				break;
			case BackgroundTask.MESSAGE_POST_CANCEL:
				result.task.onCancelled();
				break;
			default:
				// Don't know what it is
			}
		}
	}

}
