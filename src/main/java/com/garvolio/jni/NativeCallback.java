/*
 * Native code invokes onComplete through INativeClass.LoadCallback with error, object and flags.
 */
package com.garvolio.jni;

/**
 * Completion callback
 * */
public interface NativeCallback {

	void onComplete(int errorCode, Object object, int flags);
}
