/*
 * Wraps onPreExecute so that BackgroundTask can post it to its main-looper handler when execute is
 * called off the main thread.
 */
package com.garvolio.async;

import com.garvolio.util.dmimage.loader.ImageTask;

/**
 * 任务预执行
 */
final class TaskPreExecute extends ImageTask {
	final BackgroundTask task;

	/**
	 * @param task
	 */
	TaskPreExecute(BackgroundTask task) {
		this.task = task;
	}

	public final void execute() {
		task.onPreExecute();
	}

}
