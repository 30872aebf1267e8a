/*
 * Group details of a notification, filled from its JSON "group" object by SessionEventListener.
 */
package com.garvolio.app;

public final class GroupInfo {
  
  public int id;
  
  public String type;
  
  public String alert;
  
}
