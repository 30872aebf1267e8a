/*
 * Records the error code on the object and signals its waiters through unLock.
 */
package com.garvolio.jni;

final class WaitUnlocker implements NativeCallback {

	@Override
	public final void onComplete(int errorCode, Object object, int flags) {
		((INativeClass) object).errorCode = errorCode;
		((INativeClass) object).unLock();
	}
}
