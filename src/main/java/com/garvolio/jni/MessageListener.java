/*
 * Listener that is handed an Android Message to act on.
 */
package com.garvolio.jni;

import android.os.Message;

public interface MessageListener {

	void onMessage(Message msg);
}
