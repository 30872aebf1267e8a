/*
 * Process-wide singleton through which SessionEventListener reaches the notification handlers: an
 * optional listener and a default ForegroundMessageHandler that reads this object's process name
 * and ActivityManager.
 */
package com.garvolio.app;

import android.app.ActivityManager;

import java.util.HashSet;

public final class MessageDispatcher {
  
  /**
   * Created lazily by getInstance under the class lock, so concurrent first calls share one
   * dispatcher.
   */
  private static MessageDispatcher instance;
  
  String processName;
  
  ActivityManager activityManager;
  
  MessageHandler defaultHandler;
  
  /**
   * When set, SessionEventListener sends notifications here instead of to defaultHandler.
   */
  MessageHandler listener;
  
  @SuppressWarnings("unused")
  private int flag;
  @SuppressWarnings("unused")
  private HashSet messageSet;
  
  private MessageDispatcher() {
    flag = 0;
    messageSet = new HashSet();
    // The default handler keeps a reference back to this dispatcher to read processName and
    // activityManager.
    defaultHandler = new ForegroundMessageHandler(this);
  }
  
  public synchronized static MessageDispatcher getInstance() {
    if (instance == null)
      instance = new MessageDispatcher();
    return instance;
  }
  
}
