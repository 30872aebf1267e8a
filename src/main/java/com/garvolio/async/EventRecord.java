/*
 * Read-only event view that MonitorThread uses to route queued events to listeners.
 */
package com.garvolio.async;

/**
 * 事件记录
 */
public interface EventRecord {

	Object getPayload();

	int getCode();

	boolean isSticky();

	boolean isQuick();
}
