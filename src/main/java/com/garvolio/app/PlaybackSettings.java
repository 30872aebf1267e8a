package com.garvolio.app;

/**
 * 播放参数管理器.
 */

public final class PlaybackSettings
{
  public static boolean freeFlowOpen           = false;
  /** 缓存文件保存为格式是否为流式文件(边缓存边播放). */
  public static boolean saveAsStreaming        = true;
  /** 使用运营商网络时是否为离线模式. */
  public static boolean offlineOnOperator      = false;
  /** 默认下载品质. */
  public static int     playlistDownloadQuality   = 1;
  /**
   * Stored under "playlistdownloadcondition", default 1.
   */
  public static int     playlistDownloadCondition  = 1;
  /** 默认流式播放品质. */
  public static int     streamingQuality         = 3;
  /** 检测到耳机被拔时歌曲是否暂停. */
  public static boolean pauseWhenHeadsetPulledOut = true;
  /** 开启耳机线控功能. */
  public static boolean activeHeadsetControl     = true;
  public static boolean activePopup           = false;
  /** 摇一摇下一首. */
  public static boolean nextSongWhenShake       = false;
  /** 摇一摇力度. */
  public static int     shakePower             = 3;
  /** 默认歌词字体大小. */
  public static int     lyricTextSize        = 18;
  /** 歌词界面锁屏设置, 默认关闭. */
  public static boolean lyricKeepScreenOn = false;
  public static boolean playlistDownQualCover     = false;
  /**打开均衡器*/
  public static boolean openEq = false;  
  /**睡眠定时关闭时间*/
  public static int defaultSleepTime = 0;
  /**
   * Neither saved nor loaded in this class.
   */
  public static boolean autoSaveEnabled = false;

/**
 * SharePerference存储.
 */
public static void saveSettings()
{
  GlobalApp.settings.putBoolean("saveasstreaming", saveAsStreaming);
  GlobalApp.settings.putBoolean("offlineonoperator", offlineOnOperator);
  GlobalApp.settings.putInt("playlistdownloadquality", playlistDownloadQuality);
  GlobalApp.settings.putBoolean("playlistdownqualcover", playlistDownQualCover);
  GlobalApp.settings.putInt("playlistdownloadcondition", playlistDownloadCondition);
  GlobalApp.settings.putInt("streamingquality", streamingQuality);
  GlobalApp.settings.putBoolean("pausewhenpulloutheadset", pauseWhenHeadsetPulledOut);
  GlobalApp.settings.putBoolean("activeheadsetcontrol", activeHeadsetControl);
  GlobalApp.settings.putBoolean("nextsongwhenshake", nextSongWhenShake);
  GlobalApp.settings.putBoolean("activepopup", activePopup);
  GlobalApp.settings.putInt("shakepower", shakePower);
  GlobalApp.settings.putInt("lyrictextsize", lyricTextSize);
  GlobalApp.settings.putBoolean("lyricKeepScreenOn", lyricKeepScreenOn);
  GlobalApp.settings.putBoolean("openeq", openEq);
  GlobalApp.settings.putBoolean("freeflowopen", freeFlowOpen);
  GlobalApp.settings.commitEditor();
  GlobalApp.serviceManager.getSession().loadSettings();
}
/**
 * SharePerference读取.
 */
public static void loadSettings2()
{
  saveAsStreaming = GlobalApp.settings.getBoolean2("saveasstreaming", true);
  offlineOnOperator = GlobalApp.settings.getBoolean2("offlineonoperator", false);
  playlistDownloadQuality = GlobalApp.settings.getInt2("playlistdownloadquality", 1);
  playlistDownQualCover = GlobalApp.settings.getBoolean2("playlistdownqualcover", false);
  playlistDownloadCondition = GlobalApp.settings.getInt2("playlistdownloadcondition", 1);
  streamingQuality = GlobalApp.settings.getInt2("streamingquality", 3);
  pauseWhenHeadsetPulledOut = GlobalApp.settings.getBoolean2("pausewhenpulloutheadset", true);
  activeHeadsetControl = GlobalApp.settings.getBoolean2("activeheadsetcontrol", true);
  nextSongWhenShake = GlobalApp.settings.getBoolean2("nextsongwhenshake", false);
  activePopup = GlobalApp.settings.getBoolean2("activepopup", false);
  shakePower = GlobalApp.settings.getInt2("shakepower", 3);
  lyricTextSize = GlobalApp.settings.getInt2("lyrictextsize", 18);
  lyricKeepScreenOn = GlobalApp.settings.getBoolean2("lyricKeepScreenOn", false);
  openEq = GlobalApp.settings.getBoolean2("openeq", false);
  // The default here is 30, while the field starts at 0, so a never-saved value becomes 30 after
  // loading.
  defaultSleepTime = GlobalApp.settings.getInt2("defaultSleepTime", 30);
  freeFlowOpen = GlobalApp.settings.getBoolean2("freeflowopen", false);
}
}
