/*
 * Callback that receives an integer event code and an arbitrary object.
 */
package com.garvolio.jni;

public interface IntObjectCallback {

	void onEvent(int what, Object obj);
}
