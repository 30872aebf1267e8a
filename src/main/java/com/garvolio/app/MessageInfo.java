/*
 * Parsed notification built by SessionEventListener: type, positive count, optional group.
 */
package com.garvolio.app;

public final class MessageInfo {
  
  public GroupInfo group;
  
  public String type;
  
  public int count;
  
}
