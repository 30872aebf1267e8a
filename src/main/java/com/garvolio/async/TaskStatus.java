package com.garvolio.async;

/**
 * 任务状态
 */
public enum TaskStatus {
	/**
	 * Indicates that the task has not been executed yet.
	 */
	PENDING,
	/**
	 * Indicates that the task is running.
	 */
	RUNNING,
	/**
	 * Indicates that {@link BackgroundTask#onPostExecute} has finished.
	 */
	FINISHED,
}
