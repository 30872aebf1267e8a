/*
 * Holds upgrade details as mutable statics: the mode starts at -1 and the URL, description and
 * version fields start empty.
 */
package com.garvolio.app;

public final class DefaultValues
{
  public static int    upgradeMode         = -1;
  public static String upgradeUrl          = "";
  public static String upgradeDescription  = "";
  public static String upgradeVersion      = "";
}
