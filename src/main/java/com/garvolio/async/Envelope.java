/*
 * Carries a payload and its dispatcher inside the sender message to PostHandler.
 */
package com.garvolio.async;

/**
 * 载体对象,对象传递
 */
final class Envelope {
	public EventDispatcher bus;
	public Object payload;
	Envelope() {
	}
}
