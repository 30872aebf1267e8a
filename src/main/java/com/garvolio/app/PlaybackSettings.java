/*
 * Holds playback options as static fields. loadSettings2 copies them from GarvolioApp.settings,
 * and saveSettings writes them back, commits, and asks the session to reload. Both methods use the
 * same sixteen keys, and autoSaveEnabled is the one field neither touches. Loading an absent key
 * gives the field's initializer value in every case except defaultSleepTime.
 */
package com.garvolio.app;

/**
 * 播放参数管理器.
 */

public final class PlaybackSettings
{
  /**
   * Stored under freeflowopen and loaded with default false.
   */
  public static boolean freeFlowOpen           = false;
  /** 缓存文件保存为格式是否为流式文件(边缓存边播放). */
  public static boolean saveAsStreaming        = true;
  /** 使用运营商网络时是否为离线模式. */
  public static boolean offlineOnOperator      = false;
  /** 默认下载品质. */
  public static int     playlistDownloadQuality   = 1;
  /**
   * Stored under playlistdownloadcondition and loaded with default 1, the same as its initializer.
   */
  public static int     playlistDownloadCondition  = 1;
  /** 默认流式播放品质. */
  public static int     streamingQuality         = 3;
  /** 检测到耳机被拔时歌曲是否暂停. */
  public static boolean pauseWhenHeadsetPulledOut = true;
  /** 开启耳机线控功能. */
  public static boolean activeHeadsetControl     = true;
  /**
   * Stored under activepopup and loaded with default false.
   */
  public static boolean activePopup           = false;
  /** 摇一摇下一首. */
  public static boolean nextSongWhenShake       = false;
  /** 摇一摇力度. */
  public static int     shakePower             = 3;
  /** 默认歌词字体大小. */
  public static int     lyricTextSize        = 18;
  /** 歌词界面锁屏设置, 默认关闭. */
  public static boolean lyricKeepScreenOn = false;
  /**
   * Stored under playlistdownqualcover and loaded with default false.
   */
  public static boolean playlistDownQualCover     = false;
  /**打开均衡器*/
  public static boolean openEq = false;  
  /**睡眠定时关闭时间*/
  public static int defaultSleepTime = 0;
  /**
   * Neither saveSettings nor loadSettings2 handles this field, so its value lives only in memory.
   */
  public static boolean autoSaveEnabled = false;

/**
 * SharePerference存储.
 */
public static void saveSettings()
{
  // Most keys are lowercase, but lyricKeepScreenOn and defaultSleepTime keep mixed case, and
  // pauseWhenHeadsetPulledOut uses pausewhenpulloutheadset. loadSettings2 must use exactly the
  // same strings, or a saved value is never read back.
  GarvolioApp.settings.putBoolean("saveasstreaming", saveAsStreaming);
  GarvolioApp.settings.putBoolean("offlineonoperator", offlineOnOperator);
  GarvolioApp.settings.putInt("playlistdownloadquality", playlistDownloadQuality);
  GarvolioApp.settings.putBoolean("playlistdownqualcover", playlistDownQualCover);
  GarvolioApp.settings.putInt("playlistdownloadcondition", playlistDownloadCondition);
  GarvolioApp.settings.putInt("streamingquality", streamingQuality);
  GarvolioApp.settings.putBoolean("pausewhenpulloutheadset", pauseWhenHeadsetPulledOut);
  GarvolioApp.settings.putBoolean("activeheadsetcontrol", activeHeadsetControl);
  GarvolioApp.settings.putBoolean("nextsongwhenshake", nextSongWhenShake);
  GarvolioApp.settings.putBoolean("activepopup", activePopup);
  GarvolioApp.settings.putInt("shakepower", shakePower);
  GarvolioApp.settings.putInt("lyrictextsize", lyricTextSize);
  GarvolioApp.settings.putBoolean("lyricKeepScreenOn", lyricKeepScreenOn);
  GarvolioApp.settings.putBoolean("openeq", openEq);
  GarvolioApp.settings.putInt("defaultSleepTime", defaultSleepTime);
  GarvolioApp.settings.putBoolean("freeflowopen", freeFlowOpen);
  // The commit comes before the session reload, so the store already holds the new values when
  // loadSettings is called.
  GarvolioApp.settings.commit();
  // Requires an active session, since getSession() is dereferenced without a null check.
  GarvolioApp.serviceManager.getSession().loadSettings();
}
/**
 * SharePerference读取.
 */
public static void loadSettings2()
{
  // Needs GarvolioApp.settings to be assigned first; StartupTask calls this before the other
  // setting loads.
  saveAsStreaming = GarvolioApp.settings.getBoolean("saveasstreaming", true);
  offlineOnOperator = GarvolioApp.settings.getBoolean("offlineonoperator", false);
  playlistDownloadQuality = GarvolioApp.settings.getInt("playlistdownloadquality", 1);
  playlistDownQualCover = GarvolioApp.settings.getBoolean("playlistdownqualcover", false);
  playlistDownloadCondition = GarvolioApp.settings.getInt("playlistdownloadcondition", 1);
  streamingQuality = GarvolioApp.settings.getInt("streamingquality", 3);
  pauseWhenHeadsetPulledOut = GarvolioApp.settings.getBoolean("pausewhenpulloutheadset", true);
  activeHeadsetControl = GarvolioApp.settings.getBoolean("activeheadsetcontrol", true);
  nextSongWhenShake = GarvolioApp.settings.getBoolean("nextsongwhenshake", false);
  activePopup = GarvolioApp.settings.getBoolean("activepopup", false);
  shakePower = GarvolioApp.settings.getInt("shakepower", 3);
  lyricTextSize = GarvolioApp.settings.getInt("lyrictextsize", 18);
  lyricKeepScreenOn = GarvolioApp.settings.getBoolean("lyricKeepScreenOn", false);
  openEq = GarvolioApp.settings.getBoolean("openeq", false);
  // An absent key gives 30 rather than the initializer's 0; for example, a fresh install has 30
  // once StartupTask has run this.
  defaultSleepTime = GarvolioApp.settings.getInt("defaultSleepTime", 30);
  freeFlowOpen = GarvolioApp.settings.getBoolean("freeflowopen", false);
}
}
