/*
 * Adapts an EventCallback to DataListener and carries the value EventNotifier delivers.
 */
package com.garvolio.async;

/**
 * 事件监听者
 */
public final class EventListener implements DataListener {
	/**
	 * Carries the EventNotifier payload to onEvent.
	 */
	public Object value;
	protected EventCallback consumer;
	public EventListener() {
	}

	public EventListener(EventCallback consumer) {
		this.consumer = consumer;
	}

	/**
	 * 设置数据结果的消费者
	 * @param consumer
	 */
	public final void setListener(EventCallback consumer) {
		this.consumer = consumer;
	}
	public final int onEvent(Object payload){
		// Returns 0 when a consumer received the payload, and 1 when none is set, in which case
		// the payload is dropped.
		int returncode = 1;
		if(this.consumer != null){
			this.consumer.onEvent(payload);
			returncode = 0;
		}
		return returncode;
	} 
}
