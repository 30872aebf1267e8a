/*
 * Owns the single native SDK session. init builds a DmConfig and DmServiceInfo from stored
 * settings layered over BuildConfig defaults, creates and starts the DmSession, and wakes threads
 * waiting on the helper. getSession, getLog and getServiceInfo share the object lock with init and
 * block until it finishes. saveConfig writes the BuildConfig values back under the keys init
 * reads, and savePreUid and loadPreUid keep the default uid in settings, with a file copy as
 * fallback. setListeners attaches the playlist, container and session listeners to the native
 * classes.
 */
package com.garvolio.app;

import android.net.Proxy;

import com.garvolio.debug.DebugLog;
import com.garvolio.dms.logic.serviceinfo.ServiceInfoTask;
import com.garvolio.jni.DmConfig;
import com.garvolio.jni.DmGc;
import com.garvolio.jni.DmLog;
import com.garvolio.jni.DmPlayList;
import com.garvolio.jni.DmPlayListContainer;
import com.garvolio.jni.DmServiceInfo;
import com.garvolio.jni.DmSession;
import com.garvolio.util.misc.DeviceSupport;
import com.garvolio.util.misc.StringUtils;
import com.garvolio.util.network.NetworkUtil;

public final class SdkHelper {
  /**
   * Created lazily under the class lock in getInstance and shared by every caller.
   */
  private static SdkHelper instance = null;
  protected boolean loaded = false;
  /**
   * Set in init only after the session is created and started; the getters wait while it is false.
   */
  private boolean initialized = false;
  
  /**
   * Package-visible so PlaylistContainerListener can reach the container without the getters'
   * wait; null until init runs.
   */
  DmSession session;
  private DmConfig config;
  private DmServiceInfo serviceInfo;
  private DmLog log;
  
  final public DmSession getSession() {
    synchronized (this) {
      // Waits once for init()'s notifyAll; a call made before init() blocks until it runs, and any
      // wakeup that finds init() unfinished throws. An interrupt is kept on the thread, and the
      // session is returned as it is (null before init()), which callers such as DmLongconnHttp
      // test for.
      if(this.session == null || !this.initialized) {
        try {
          this.wait();
          if(!this.initialized) throw new RuntimeException("SDKHelper class is not initialized!");
        } catch(InterruptedException ex) {
          ex.printStackTrace();
          Thread.currentThread().interrupt();
        }
      } 
      return this.session;
    }
  }
  
  /**
   * Same wait as getSession. init sets initialized before creating log, but it holds the lock
   * until after notifyAll, so a caller woken by that notifyAll finds log already set; an
   * interrupted caller can still get null.
   */
  final public DmLog getLog() {
    synchronized(this) {
      if(this.session == null || !this.initialized) {
        try {
          this.wait();
          if(!this.initialized) throw new RuntimeException("SDKHelper class is not initialized!");
        } catch(InterruptedException ex) {
          ex.printStackTrace();
          Thread.currentThread().interrupt();
        }
      }
      return this.log;
    }
  }
  
  /**
   * Synchronized on the class, separately from the instance lock that init and the getters use.
   */
  final public static synchronized SdkHelper getInstance() {
    if(instance == null) instance = new SdkHelper();
    return instance;
  }
  
  /**
   * Does its work only while session is null, so repeated calls do nothing once a session exists.
   * The whole body runs under the instance lock, which keeps getSession, getLog and getServiceInfo
   * blocked until the notifyAll at the end.
   */
  public final void init() {
    synchronized (this) {
      if (this.session == null) {
        DeviceSupport.prepare();
        // Each value stored by saveConfig under the matching key overrides the BuildConfig
        // default, and the merged value is written back into BuildConfig for the rest of the app.
        BuildConfig.libDownloadUrl = GarvolioApp.settings.get("app_LibDownUrl", BuildConfig.libDownloadUrl);
        BuildConfig.imageUploadUrl = GarvolioApp.settings.get("app_ImageUploadPreUrl", BuildConfig.imageUploadUrl);
        BuildConfig.voiceUploadUrl = GarvolioApp.settings.get("app_VoiceUploadPreUrl", BuildConfig.voiceUploadUrl);
        BuildConfig.serverHost = GarvolioApp.settings.get("app_proxyServerTcp", BuildConfig.serverHost);
        BuildConfig.backupServerHost = GarvolioApp.settings.get("app_proxyServerHttp", BuildConfig.backupServerHost);  
        BuildConfig.serverPort = GarvolioApp.settings.get("app_proxyServerTcpPort", BuildConfig.serverPort);
        BuildConfig.backupServerPort = GarvolioApp.settings.get("app_proxyServerHttpPort", BuildConfig.backupServerPort);
        BuildConfig.serviceListUrl = GarvolioApp.settings.get("app_ServiceInfoAddress", BuildConfig.serviceListUrl);
        
        BuildConfig.primaryMediaUrl = GarvolioApp.settings.get("app_g2audition", BuildConfig.primaryMediaUrl);
        BuildConfig.secondaryMediaUrl = GarvolioApp.settings.get("app_g2download", BuildConfig.secondaryMediaUrl);
        BuildConfig.tertiaryMediaUrl = GarvolioApp.settings.get("app_g3audition", BuildConfig.tertiaryMediaUrl);
        BuildConfig.quaternaryMediaUrl = GarvolioApp.settings.get("app_g3download", BuildConfig.quaternaryMediaUrl);
        BuildConfig.wifiStreamingUrl = GarvolioApp.settings.get("app_wifiaudition", BuildConfig.wifiStreamingUrl);
        BuildConfig.wifiDownloadUrl = GarvolioApp.settings.get("app_wifidownload", BuildConfig.wifiDownloadUrl);
        
        BuildConfig.realtimeLogBackupUrl = GarvolioApp.settings.get("rtlog", BuildConfig.realtimeLogBackupUrl);
        BuildConfig.realtimeLogUrl = GarvolioApp.settings.get("nrtlog", BuildConfig.realtimeLogUrl);
        
        BuildConfig.quinaryMediaUrl = GarvolioApp.settings.get("app_lyric", BuildConfig.quinaryMediaUrl);
        BuildConfig.imageBaseUrl = GarvolioApp.settings.get("app_ImageProfix", BuildConfig.imageBaseUrl);
        BuildConfig.voicePrefixUrl = GarvolioApp.settings.get("app_VoicePrefix", BuildConfig.voicePrefixUrl);
        // The stored image proxy is taken only if it ends with "url="; any other value, or null,
        // keeps the BuildConfig default.
        String imageProxy = GarvolioApp.settings.get("app_imageProxy", BuildConfig.imageProxyUrl);
        if(imageProxy != null && imageProxy.endsWith("url=")) BuildConfig.imageProxyUrl = imageProxy;
        
        BuildConfig.logSwitch = GarvolioApp.settings.get("app_logSwitch", BuildConfig.logSwitch);
        BuildConfig.extraUrl = GarvolioApp.settings.get("app_download_plugin", BuildConfig.extraUrl);
        
        DmConfig config = new DmConfig();
        // The API version and application key are fixed; the settings below come from
        // PlaybackSettings, GarvolioApp paths, BuildConfig and ServerConfig.
        config.setApiVersion(1);
        config.setApplicationKey("GARVOLIO_API_1001001");
        // Download quality maps to a sync bitrate level: 1 gives 0, 3 gives 1, 4 gives 2, and 5
        // gives 0 on a mobile network and 1 otherwise. Any other value, 2 included, gives 1.
        switch (PlaybackSettings.playlistDownloadQuality) {
          case 1:
            config.setAudioSyncBitrate(0);
            break;
          case 3:
            config.setAudioSyncBitrate(1);
            break;
          case 4:
            config.setAudioSyncBitrate(2);
            break;
          case 5:
            if (NetworkUtil.isMobileNetwork())
              config.setAudioSyncBitrate(0);
            else
              config.setAudioSyncBitrate(1);
            break;
          default:
            config.setAudioSyncBitrate(1);
            break;
        }
        // Streaming quality uses the same mapping; for example, 5 off a mobile network gives level
        // 1. The value is read only when init builds the config.
        switch (PlaybackSettings.streamingQuality) {
          case 1:
            config.setAudioStreamingBitrate(0);
            break;
          case 3:
            config.setAudioStreamingBitrate(1);
            break;
          case 4:
            config.setAudioStreamingBitrate(2);
            break;
          case 5:
            if (NetworkUtil.isMobileNetwork())
              config.setAudioStreamingBitrate(0);
            else
              config.setAudioStreamingBitrate(1);
            break;
          default:
            config.setAudioStreamingBitrate(1);
            break;
        }
        config.setAudioDownloadBitrate(1);
        // Sync over mobile is disabled only when playlistDownloadCondition is 1; every other value
        // allows it.
        config.setSyncOverMobile(PlaybackSettings.playlistDownloadCondition != 1);
        config.setCacheWhenStreaming(PlaybackSettings.saveAsStreaming);
        config.setMediaCacheLocation(GarvolioApp.musicCachePath);
        config.setMediaCacheAutosize(true);
        config.setMediaCacheMaxSize(128);
        config.setDownloadLocation(GarvolioApp.downloadPath);
        config.setMaxDownloadings(1);
        config.setAppDocumentsPath(GarvolioApp.docDir);
        config.setHttpCacheLocation(GarvolioApp.httpCacheDir);
        config.setLocalFileLocations(GarvolioApp.externalDir);
        config.setLocalLyricLocation(GarvolioApp.baseDir);
        config.setUserdataLocation(GarvolioApp.userDir);
        config.setLogLocation(GarvolioApp.logPath);
        config.setLicenseCode(BuildConfig.appKey);
        config.setClientVersion(BuildConfig.version);
        config.setChannelCode(BuildConfig.channelCode);
        config.setUserAgent(ServerConfig.userAgent);
        config.setCellphoneNumber(ServerConfig.phoneNumber);
        config.setDeviceCode(ServerConfig.deviceCode);
        config.setImsi(ServerConfig.imsi);
        config.setImei(ServerConfig.imei);
        config.setNetworkType(ServerConfig.networkType);
        config.setStationLocation(ServerConfig.stationLocation);
        config.setGpsLocation(String.valueOf(ServerConfig.gpsLocation));
        config.setMachineCode(ServerConfig.machineCode);
        config.setProxyServerName(BuildConfig.serverHost);
        config.setWapServerName(BuildConfig.backupServerHost);
        config.setProxyServerTcpPort(BuildConfig.serverPort);
        config.setProxyServerHttpPort(BuildConfig.backupServerPort);
        config.setNetworkOnlyWifi(PlaybackSettings.offlineOnOperator);
        // The session starts with no login sid or uid; only the default uid carries over from an
        // earlier run, via loadPreUid.
        config.setLoginSid("");
        config.setLoginUid(0);
        int preuid = loadPreUid();
        String logMessage = "4can not find old ,preuid is:" + preuid;
        DebugLog.debug();
        config.setDefaultUid(preuid);
        // On a mobile network the system default proxy is used only when its host is non-blank and
        // its port is positive. Otherwise, and on any other network, the proxy is cleared to ""
        // and 0.
        if (NetworkUtil.isMobileNetwork()) {
          String proxyHost = Proxy.getDefaultHost();
          int proxyPort = Proxy.getDefaultPort();
          if (proxyHost != null && proxyHost.trim().length() > 0 && proxyPort > 0) {
            config.setLocalProxyIp(Proxy.getDefaultHost());
            config.setLocalProxyPort(Proxy.getDefaultPort());
          } else {
            config.setLocalProxyIp("");
            config.setLocalProxyPort(0);
          }
        } else {
          config.setLocalProxyIp("");
          config.setLocalProxyPort(0);
        }
        this.config = config;
        // Service URLs come from the merged BuildConfig values above, so stored overrides reach
        // the native service info too.
        DmServiceInfo info = new DmServiceInfo();
        info.setMediaDown2g(BuildConfig.secondaryMediaUrl);
        info.setMediaDown3g(BuildConfig.quaternaryMediaUrl);
        info.setMediaDownWifi(BuildConfig.wifiDownloadUrl);
        info.setMediaStreaming2g(BuildConfig.primaryMediaUrl);
        info.setMediaStreaming3g(BuildConfig.tertiaryMediaUrl);
        info.setMediaStreamingWifi(BuildConfig.wifiStreamingUrl);
        info.setLogNotrealtime(BuildConfig.realtimeLogUrl);
        info.setLogRealtime(BuildConfig.realtimeLogBackupUrl);
        info.setLogSwitch(BuildConfig.logSwitch);
        this.serviceInfo = info;
        
        // Memory file mode is set before the session is constructed, and the session's StartEvent
        // runs before sessionInit.
        DmSession.setMemFileMode();
        this.session = new DmSession(this.config,this.serviceInfo);
        this.session.StartEvent();
        this.session.sessionInit();
        // Set before notifyAll, so a getter woken at the end passes its initialized check.
        this.initialized = true;
        this.log = new DmLog();
        
        // A different, non-empty IMSI than on the last start means a new SIM card
        String lastImsi = GarvolioApp.settings.get("lastimsi", "");
        // Example: a stored "" with a non-empty current IMSI counts as new, so a first start with
        // a SIM reports a new one. An empty current IMSI never counts as new.
        boolean isNewImsi = (!StringUtils.isEmpty(ServerConfig.imsi) && !ServerConfig.imsi.equals(lastImsi));
        // The current IMSI is stored each time a session is created, so the comparison is against
        // the IMSI seen at the previous session start.
        GarvolioApp.settings.put("lastimsi", ServerConfig.imsi);
        GarvolioApp.settings.commit();
        // The task is told whether the SIM changed, and it is started before the waiting getters
        // are released.
        ServiceInfoTask task = new ServiceInfoTask(isNewImsi);
        task.execute();
        // Wakes all threads parked in the getters; this runs only on the path that created the
        // session.
        this.notifyAll();
      }
    }
  }
  
  /**
   * Writes the uid both as a settings value and as a byte copy under the same key; loadPreUid
   * falls back to the copy when the settings value reads 0. SessionEventListener calls this for
   * native message 20.
   */
  public static void savePreUid(int preuid) {
    String logMessage = "save dm preuid>>" + preuid;
    DebugLog.debug();
      GarvolioApp.settings.put("sdkpreuid", preuid);
      GarvolioApp.settings.commit();
      GarvolioApp.settings.saveBytes("sdkpreuid", String.valueOf(preuid).getBytes(), false);
  }
  
  /**
   * Cache of container playlist -1, filled lazily by PlaylistContainerListener.
   */
  static DmPlayList currentPlaylist = null;
  
  /**
   * Example: settings holding 0 and a file copy of " 42 " give 42 after trimming. A failed
   * settings read, a missing copy or an unparsable one leaves 0, which init passes on as the
   * default uid.
   */
  private static int loadPreUid() {
    int preuid = 0;
    try {
      preuid = GarvolioApp.settings.get("sdkpreuid", 0);
    } catch (Throwable t) {}
    // Fall back to the copy written to a file by savePreUid
    if (preuid == 0) {
      try {
        String str = GarvolioApp.settings.readString("sdkpreuid", false);
        if (str != null && str.length() > 0)
          preuid = Integer.parseInt(str.trim());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return preuid;
  }
  
  /**
   * Writes each BuildConfig value under the key init reads it from, so the next init starts from
   * these values; app_clientVersion is also written, though init does not read it.
   */
  public static void saveConfig() {
    GarvolioApp.settings.put("app_LibDownUrl", BuildConfig.libDownloadUrl);
    GarvolioApp.settings.put("app_clientVersion", BuildConfig.version);
    GarvolioApp.settings.put("app_ImageUploadPreUrl", BuildConfig.imageUploadUrl);
    GarvolioApp.settings.put("app_VoiceUploadPreUrl", BuildConfig.voiceUploadUrl);
    GarvolioApp.settings.put("app_proxyServerTcp", BuildConfig.serverHost);
    GarvolioApp.settings.put("app_proxyServerHttp", BuildConfig.backupServerHost);  
    GarvolioApp.settings.put("app_proxyServerTcpPort", BuildConfig.serverPort);
    GarvolioApp.settings.put("app_proxyServerHttpPort", BuildConfig.backupServerPort);
    GarvolioApp.settings.put("app_ServiceInfoAddress", BuildConfig.serviceListUrl);
    
    GarvolioApp.settings.put("app_g2audition", BuildConfig.primaryMediaUrl);
    GarvolioApp.settings.put("app_g2download", BuildConfig.secondaryMediaUrl);
    GarvolioApp.settings.put("app_g3audition", BuildConfig.tertiaryMediaUrl);
    GarvolioApp.settings.put("app_g3download", BuildConfig.quaternaryMediaUrl);
    GarvolioApp.settings.put("app_lyric", BuildConfig.quinaryMediaUrl);
    GarvolioApp.settings.put("app_ImageProfix", BuildConfig.imageBaseUrl);
    GarvolioApp.settings.put("app_VoicePrefix", BuildConfig.voicePrefixUrl);
    GarvolioApp.settings.put("app_imageProxy", BuildConfig.imageProxyUrl);
    
    GarvolioApp.settings.put("app_logSwitch", BuildConfig.logSwitch);
    GarvolioApp.settings.put("app_wifiaudition", BuildConfig.wifiStreamingUrl);
    GarvolioApp.settings.put("app_wifidownload", BuildConfig.wifiDownloadUrl);
    
    GarvolioApp.settings.put("rtlog", BuildConfig.realtimeLogBackupUrl);
    GarvolioApp.settings.put("nrtlog", BuildConfig.realtimeLogUrl);
    
    GarvolioApp.settings.put("app_download_plugin", BuildConfig.extraUrl);
    GarvolioApp.settings.commit();
  }
  
  /**
   * Each call creates new listener objects holding this helper and installs them through static
   * setters on the native classes.
   */
  final void setListeners() {
    DmPlayList.setOnPlaylistChangeListener(new PlaylistChangeListener(this));
    DmPlayListContainer.setOnPLCChangeListener(new PlaylistContainerListener(this));
    DmSession.setOnSessionEventListener(new SessionEventListener(this));
  }
  
  /**
   * Same wait as getSession; returns the DmServiceInfo built in init, or null if the wait ends by
   * interrupt before init.
   */
  public final DmServiceInfo getServiceInfo() {
    synchronized(this) {
      if(this.session == null || !this.initialized) {
        try {
          this.wait();
          if(!this.initialized) throw new RuntimeException("SDKHelper class is not initialized!");
        } catch(InterruptedException ex) {
          ex.printStackTrace();
          Thread.currentThread().interrupt();
        }
      } 
      return this.serviceInfo;
    }
  }

  /**
   * Static and independent of the session state; calls the native release directly.
   */
  public static void release() {
    DmGc.Release();
  }
}
