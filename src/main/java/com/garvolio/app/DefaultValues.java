package com.garvolio.app;

/**
 * Shared static defaults; -1 and empty strings mark unset values.
 */
public final class DefaultValues
{
  public static int    defaultIndex  = -1;
  public static String defaultName   = "";
  public static String defaultTitle  = "";
  public static String defaultPath   = "";
}
