/*
 * Sends a log entry: sendData calls DebugLog.trace, passes type, path and param to the native log,
 * then starts a ServiceInfoTask.
 */
package com.garvolio.jni;

import com.garvolio.debug.DebugLog;
import com.garvolio.dms.logic.serviceinfo.ServiceInfoTask;

public class DmLog {
	public final void sendData(int type, String path,String param) {
		"sendData>>".concat(param);
		DebugLog.trace();
		log(type, path, param);
		new ServiceInfoTask(false).execute();
	}
	private native void log(int type, String path,String param);

}
