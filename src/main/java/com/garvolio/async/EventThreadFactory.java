/*
 * Builds event dispatch threads named by a per-factory counter from 1; the atomic increment gives
 * concurrent calls distinct numbers.
 */
package com.garvolio.async;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 事件分发线程工厂，线程按序号命名
 */
final class EventThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	public final Thread newThread(Runnable r) {
		return new Thread(r, "EventDispatcher #" + count.getAndIncrement());
	}
}
