/*
 * Holds the app's shared static state. The static block picks an external storage root that can be
 * written to, derives the working directories under its MUSICAPP folder, and builds three worker
 * threads without starting them. getInstance keeps a single instance holding a weak context
 * reference. init assigns settings, serviceManager and storage and starts the startup thread once;
 * that thread in turn starts the error-check thread. Other classes read and write these public
 * statics directly, so appContext must be set before init and before the resource helpers are
 * used.
 */
package com.garvolio.app;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garvolio.debug.EventReporter;
import com.garvolio.dms.logic.ServiceLocator;
import com.garvolio.util.misc.FileUtils;
import com.garvolio.util.misc.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/** 应用程序实例. */
public final class GarvolioApp
{
  public static int               lastState           = -1;
  public static Thread            logUploadThread;

  public static boolean           debugMode           = false;
  public static String[]          primaryServerUrls   = {"http://203.0.113.1"};
  public static String[]          backupServerUrls    = {"http://10.123.254.27"};

  /**
   * 各类目录.
   */

  public static String            externalDir;
  public static String            baseDir;
  public static String            docDir;
  public static String            userDir;
  public static String            musicDir;
  public static String            musicCacheDir;
  public static String            musicCachePath;
  public static String            downloadPath;
  public static String            playerDir;
  public static String            localPlaylistFile;
  public static String            dmPlaylistFile;
  public static String            lyricDir;
  public static String            skinDir;
  public static String            cacheDir;
	/**
	 * Ends with a slash and points at /user/, unlike userDir, which is /users.
	 */
	public static String			     userDir_;
  public static String            pluginDir;
  public static String            downloadDir;
  public static String            playerImageDir;
  public static String            hiddenDir;
  public static String            logPath;
  public static String            errorDir;
  public static String            extraDir;
  public static String            voiceDir;
  public static String            logRootDir;
  public static String            httpCacheDir;
  public static String            albumDir;
  public static String            messageDir;

  public static boolean           cacheCleared        = false;
  public static boolean           logEnabled          = false;
  public static boolean           autoStart           = true;

  public static boolean           enabled             = true;
  public static boolean           initialized         = false;
  /**
   * Private so that it is started only through init, whose started flag prevents a second start(),
   * which would throw IllegalThreadStateException.
   */
  private static Thread           initThread;
  public static boolean           started             = false;
  public static Thread            errorCheckThread;

  public static byte[]            cachedVersionBytes  = null;
  public static boolean           offlineMode         = false;
  public static boolean           ready               = false;
  public static Intent            pendingIntent       = null;
  public static boolean           pendingHandled      = false;
  /** Set once the service list has been fetched; a later fetch within 15 minutes is skipped. */
  public static boolean           serviceInfoFetched  = false;

  
  /**
   * A weak reference so the singleton does not keep the context alive; getContext returns null
   * once the context has been collected.
   */
  private WeakReference<Context>  contextRef          = null;
  public static GarvolioApp       sGlobalApp          = null;
  public static Context           appContext;
  public static PreferenceStore   settings;
  public static SdkHelper         serviceManager;
  public static ServiceLocator    storage;

  static
  {
    // This default root is replaced below only when storage is not mounted or the directory cannot
    // be written.
    externalDir = Environment.getExternalStorageDirectory().getPath();

    // 外部存储不可写时, 从挂载点中查找sdcard路径
    try
    {
      if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !new File(externalDir).canWrite())
      {
        // Takes the first mount path from the df output whose lowercase form contains sdcard; if
        // none matches, or the lookup throws, the default root is kept.
        String[] mountPaths = FileUtils.findVolumePaths(FileUtils.readDfOutput());

        if(mountPaths != null)
        {
          for(int i = 0; i < mountPaths.length; i++)
          {
            if(mountPaths[i] != null && mountPaths[i].toLowerCase().indexOf("sdcard") != -1)
            {
              externalDir = mountPaths[i];
              break;
            }
          }
        }
      }
    }
    catch(Throwable e)
    {
      e.printStackTrace();
    }

    // Every path below derives from this root; for example, a root of /storage/emulated/0 gives
    // base /storage/emulated/0/MUSICAPP and docDir /storage/emulated/0/MUSICAPP/docpath/. Paths
    // that later get a file name appended, such as docDir and musicCachePath, end in a slash,
    // while most others do not.
    baseDir = externalDir.concat("/").concat("MUSICAPP");
    musicCachePath = baseDir.concat("/music/cache/");
    downloadPath = baseDir.concat("/down/");
    docDir = baseDir.concat("/docpath/");
    httpCacheDir = baseDir.concat("/http/cache/");
    userDir_ = baseDir.concat("/user/");
    logPath = baseDir.concat("/log/");
    playerDir = baseDir.concat("/player");
    musicDir = baseDir.concat("/music");
    musicCacheDir = musicDir.concat("/cache");
    albumDir = baseDir.concat("/album");
    downloadDir = baseDir.concat("/down");
    skinDir = baseDir.concat("/skin");
    userDir = baseDir.concat("/users");
    lyricDir = baseDir.concat("/lyric");
    hiddenDir = baseDir.concat("/.dmlc");
    cacheDir = baseDir.concat("/cache");
    extraDir = baseDir.concat("/extra");
    errorDir = baseDir.concat("/error");
    logRootDir = baseDir.concat("/log");
    pluginDir = baseDir.concat("/plugin");
    voiceDir = baseDir.concat("/voice");
    messageDir = baseDir.concat("/messages");
    localPlaylistFile = playerDir.concat("/").concat("local.sl");
    dmPlaylistFile = playerDir.concat("/").concat("dm_pl.sl");
    playerImageDir = playerDir.concat("/musicapp_image/");
    // The threads are only constructed here: init starts initThread, and StartupTask starts
    // errorCheckThread.
    logUploadThread = new LogUploadThread();
    errorCheckThread = new Thread(new ErrorLogUploader(), "checkErrorThread");
    initThread = new Thread(new StartupTask(), "sInitThread");
  }

  private GarvolioApp(Context context)
  {
    contextRef = new WeakReference<>(context);
  }

  public final Context getContext()
  {
    return contextRef == null ? null : contextRef.get();
  }

  /**
   * Increments the stored launch counter and copies it into BuildConfig.startCount, replacing its
   * initial 10; for example, a stored 4 becomes 5.
   */
  public static void countStartTime()
  {
    int startTime = settings.getInt("startTime", 0);

    startTime++;

    settings.putInt("startTime", startTime);
    settings.commit();

    BuildConfig.startCount = startTime;
  }

  /**
   * Keeps the first recorded install time. A stored 0 is replaced by now; any other value is
   * written back unchanged and copied into BuildConfig.installTime, replacing its initial value.
   */
  public static void recordInstallTime()
  {
    long installTime = settings.getLong("installTime");
    
    if(installTime == 0)
      installTime = System.currentTimeMillis();

    settings.putLong("installTime", installTime);
    settings.commit();
    
    BuildConfig.installTime = installTime;
  }

  /**
   * 单例方法(同步).
   */

  public static synchronized GarvolioApp getInstance(Context context)
  {
    // A null context yields null without creating the singleton; later calls return the first
    // instance and ignore their own context.
    GarvolioApp result = null;

    if(context == null)
    {
      result = null;
    }
    else
    {
      if(sGlobalApp == null)
        sGlobalApp = new GarvolioApp(context); 

      result = sGlobalApp;
    }

    return result;
  }

  /**
   * 启动初始化线程.
   */

  public final void init()
  {
    // These assignments run on every call, before the started check, and use appContext, which
    // init does not set itself.
    settings = PreferenceStore.getInstance(appContext);
    serviceManager = SdkHelper.getInstance();
    storage = ServiceLocator.getInstance();

    // Locks this instance; because the constructor is private and getInstance hands out one
    // object, two concurrent calls cannot both start initThread.
    synchronized(this)
    {
      if(!started)
      {
        initThread.start();
      }

      started = true;
    }
  }

  protected static void checkVersion()
  {
    String saveVersion = settings.readString("garvolio5version", false);
    String currVersion = FileUtils.getVersionCode(appContext);

    // An empty stored value means first install, and a different value means an upgrade; either
    // case is reported with both versions.
    if(StringUtils.isEmpty(saveVersion) || !saveVersion.equals(currVersion))
    {
      final boolean storageAvailable = FileUtils.isStorageAvailable();

      // If storage is unavailable, nothing is reported or stored, so the same comparison happens
      // again on a later check.
      if(storageAvailable)
      {
        EventReporter.getInstance();
        EventReporter.reportInstall(currVersion, saveVersion);

        settings.saveBytes("garvolio5version", currVersion.getBytes(), false);
      }
    }
  }

  /**
   * 获取资源.
   */
  public static String getString(int resId, Object... args)
  {
    // Returns empty text when no context is set.
    return appContext != null ? appContext.getString(resId, args) : "";
  }

  /**
   * Shows the resource text as a short toast; posted to the main thread, since callers may run on
   * any thread.
   */
  public static void showMessage(int resId, Object... args)
  {
    // With no context nothing is formatted or shown.
    if(appContext == null)
      return;

    final String message = getString(resId, args);

    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      @Override
      public void run()
      {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
      }
    });
  }

  public static String getImageUrl()
  {
	  return BuildConfig.imageProxyUrl;
  }
  
  public static String getAvatarUrl()
  {
	  return BuildConfig.imageBaseUrl;
  }
  
  public static String getMediaBaseUrl()
  {
	  return BuildConfig.quinaryMediaUrl;
  }
}
