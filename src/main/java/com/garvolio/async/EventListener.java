package com.garvolio.async;

/**
 * 事件监听者
 */
public final class EventListener implements DataListener {
	/**
	 * Carries the StickyBroadcaster payload to onEvent.
	 */
	public Object value;
	protected Consumer consumer;
	public EventListener() {
	}

	public EventListener(Consumer consumer) {
		this.consumer = consumer;
	}

	/**
	 * 设置数据结果的消费者
	 * @param consumer
	 */
	public final void setConsumer(Consumer consumer) {
		this.consumer = consumer;
	}
	/**
	 * Returns 0 when the consumer took the payload, 1 when no consumer is set.
	 */
	public final int onEvent(Object payload){
		int returncode = 1;
		if(this.consumer != null){
			this.consumer.accept(payload);
			returncode = 0;
		}
		return returncode;
	} 
}
