/*
 * One listener, payload and code that MonitorThread posts to a DeliveryHandler.
 */
package com.garvolio.async;

/**
 * 代理结构
 */
final class Delivery {
	DataListener receiver;
	Object payload;
	int code;

	Delivery(DataListener receiver, Object payload, int code) {
		this.receiver = receiver;
		this.payload = payload;
		this.code = code;
	}
}
