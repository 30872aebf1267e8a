/*
 * Holds mutable display counters and flags as statics: both counts and the style index start at
 * zero, and visible starts true.
 */
package com.garvolio.app;

public final class DisplayState
{
  public static int    unreadMessageCount   = 0;
  public static int    newFanCount   = 0;
  public static int    styleIndex   = 0;
  public static boolean visible      = true;
}
