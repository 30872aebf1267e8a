/*
 * Pairs a task with the value array that result, progress and cancel messages carry.
 */
package com.garvolio.async;

/**
 * 运算结果载体
 */
final class TaskResult {
	final BackgroundTask task;
	Object[] data;

	TaskResult(BackgroundTask task, Object... result) {
		this.task = task;

		try {
			data = result;
		} catch (Throwable t) {
			data = null;
		}
	}
}
