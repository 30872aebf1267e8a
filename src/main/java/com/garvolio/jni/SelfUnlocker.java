/*
 * Load's completion callback: stores the error code on the loaded object and unLocks it, waking
 * Load's lock().
 */
package com.garvolio.jni;

/**
 * @note fired when object is loaded.
 * */
final class SelfUnlocker implements NativeCallback {

	final INativeClass target;

	SelfUnlocker(INativeClass target) {
		this.target = target;
	}

	@Override
	public final void onComplete(int errorCode, Object object, int flags) {
		((INativeClass) object).errorCode = errorCode;
		((INativeClass) object).unLock();
	}
}
