/*
 * Holds the offline playlist tip flag, reloaded from playlist_offline_tip_iffirst with default
 * true, matching its initializer.
 */
package com.garvolio.app;

/**
 * 离线模式提示.
 */
public final class PlaylistTipState
{
  public static boolean playlistOfflineTipShown  = true;

  public static void loadOfflineTip()
  {
    playlistOfflineTipShown = GarvolioApp.settings.getBoolean("playlist_offline_tip_iffirst", true);
  }
}
