/*
 * EventRecord that PostHandler builds from a dispatched message and queues for MonitorThread. Code
 * and stickiness are fixed at construction, while the payload and quick flag are set afterwards.
 */
package com.garvolio.async;

/***
 * 封装事件dispatch的结构
 */
final class BusEvent implements EventRecord {
	protected int code;
	protected Object payload;
	protected boolean sticky = false;
	protected boolean quick = false;

	public BusEvent(int code, boolean sticky) {
		this.code = code;
		this.sticky = sticky;
	}

	public final void setPayload(Object o) {
		payload = o;
	}

	public final void setQuick(boolean q) {
		this.quick = q;
	}

	public final Object getPayload() {
		return payload;
	}

	public final int getCode() {
		return code;
	}

	public final boolean isSticky() {
		return sticky;
	}

	public final boolean isQuick() {
		return quick;
	}
}
