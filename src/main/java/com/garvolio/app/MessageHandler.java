/*
 * Receives a parsed notification; SessionEventListener ignores the boolean returned.
 */
package com.garvolio.app;

public interface MessageHandler {
  
  public boolean handle(MessageInfo message);
  
}
