/*
 * Records the error code and result() on the DmHttp; unLock sits in finally so a throwing result()
 * still releases waiters.
 */
package com.garvolio.jni;

final class HttpResultCapture implements NativeCallback {

	@Override
	public final void onComplete(int errorCode, Object object, int flags) {
		try {
			((DmHttp) object).errorCode = errorCode;
			((DmHttp) object).mResult = ((DmHttp) object).result();
		} catch (Throwable tr) {
			tr.printStackTrace();
		} finally {
			((DmHttp) object).unLock();
		}
	}
}
