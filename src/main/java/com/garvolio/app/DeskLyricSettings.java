/*
 * Keeps desktop lyric display options in static fields, which load() refreshes from
 * GarvolioApp.settings. Each field's initializer matches the default that load() passes for its
 * key, so a value is the same before load() runs as after loading a missing key.
 */
package com.garvolio.app;

/**
 * 桌面歌词显示参数.
 */
public final class DeskLyricSettings
{
  /**桌面歌词是否开启*/
  public static boolean deskLyricEnabled    = false;
  /**桌面歌词明暗*/
  public static boolean deskLyricLight      = false;
  /**桌面歌词锁定*/
  public static boolean deskLyricLock       = false;
  /**桌面歌词字体大小*/
  public static int     deskLyricTextSize   = 24;
  /**桌面歌词字体颜色*/
  public static String  deskLyricTextColor  = "purple";
  /**桌面歌词保存的Y坐标*/
  public static int     deskLyricY          = -1;

  /**
   * Needs GarvolioApp.settings to be assigned first, which GarvolioApp.init does; StartupTask
   * calls this right after the playback settings. The enabled flag is read from the key
   * savedesklyric, and a Y of -1 comes back when no position was stored.
   */
  public static void load()
  {
    deskLyricEnabled = GarvolioApp.settings.getBoolean("savedesklyric", false);
    deskLyricLight = GarvolioApp.settings.getBoolean("desklyriclight", false);
    deskLyricLock = GarvolioApp.settings.getBoolean("desklyriclock", false);
    deskLyricTextSize = GarvolioApp.settings.getInt("desklyrictextsize", 24);
    deskLyricTextColor = GarvolioApp.settings.getString("desklyrictextcolor", "purple");
    deskLyricY = GarvolioApp.settings.getInt("desklyricy", -1);
  }
}
