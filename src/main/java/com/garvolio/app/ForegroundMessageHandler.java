/*
 * Records notification counts for display and checks whether this app's process is in the
 * foreground. handle copies the count of an "allmess" notification into
 * DisplayState.unreadMessageCount and of a "fans" one into DisplayState.newFanCount, leaving both
 * alone for any other type. It then scans the running processes from the dispatcher's
 * ActivityManager for one with the dispatcher's process name at foreground importance. The answer
 * only goes to the log, and handle returns false in every case.
 */
package com.garvolio.app;

import android.app.ActivityManager;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

final class ForegroundMessageHandler implements MessageHandler {
  /**
   * Supplies the ActivityManager and process name, so both must be set before handle runs.
   */
  final MessageDispatcher dispatcher;
  
  ForegroundMessageHandler(MessageDispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }
  
  @Override
  public final boolean handle(MessageInfo message) {
    final String TAG = "Voice";
    if ("allmess".equals(message.type)) {
      DisplayState.unreadMessageCount = message.count;
    } else if ("fans".equals(message.type)) {
      DisplayState.newFanCount = message.count;
    }
    boolean foregroundProcess = isForegroundProcess();
    Log.e(TAG, "Process Status is Front:" + foregroundProcess);
    return false;
  }
  
  private boolean isForegroundProcess() {
    // A null process list counts as not foreground.
    List procList = dispatcher.activityManager.getRunningAppProcesses();
    if (procList != null)
      for (Iterator procIt = procList.iterator(); procIt.hasNext();) {
        ActivityManager.RunningAppProcessInfo procInfo = (ActivityManager.RunningAppProcessInfo)procIt.next();
        // Only an exact name match at IMPORTANCE_FOREGROUND counts; a visible or background entry
        // for the same process gives false.
        if (procInfo.processName.equals(dispatcher.processName)
          && procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
          return true;
      }
    return false;
  }
}
