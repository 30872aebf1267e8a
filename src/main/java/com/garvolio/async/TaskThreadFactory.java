/*
 * Builds background task threads named by a per-factory counter, the first being "BackgroundTask
 * #1"; concurrent calls get distinct numbers.
 */
package com.garvolio.async;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务线程工厂，线程按序号命名
 */
final class TaskThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	public final Thread newThread(Runnable r) {
		return new Thread(r, "BackgroundTask #" + count.getAndIncrement());
	}
}
