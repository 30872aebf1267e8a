/*
 * Runs on sInitThread, which GarvolioApp.init starts once. It creates the lyric, cache, music
 * cache and doc directories, adding a .nomedia file in the music cache. It then loads the stored
 * settings, updates the launch counters and starts the error-check thread. Last, it initializes
 * the service manager and storage and checks the version. Each directory step catches its own
 * failure so later steps still run.
 */
package com.garvolio.app;

import java.io.File;

final class StartupTask implements Runnable
{
  @Override
  public final void run()
  {
    try
    {
      File lyricPath = new File(GarvolioApp.lyricDir);

      if(!lyricPath.exists())
      {
        lyricPath.mkdirs();
      }

      File cacheDirPath = new File(GarvolioApp.cacheDir);

      if(!cacheDirPath.exists())
      {
        cacheDirPath.mkdirs();
      }
    }
    catch(Exception e)
    {
      // A failure in the first block is printed and setup continues; the return runs only if
      // printing the trace itself throws.
      try
      {
        e.printStackTrace();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
        return;
      }
    }

    try
    {
      try
      {
        File cachePath = new File(GarvolioApp.musicCachePath);
        
        if(!cachePath.exists())
          cachePath.mkdirs();
        
        File noMediaFile = new File(GarvolioApp.musicCachePath.concat(".nomedia"));
        
        // The .nomedia file tells Android's media scanner to skip the cached music files.
        if(!noMediaFile.exists())
          noMediaFile.createNewFile();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }

      try
      {
        File docPath = new File(GarvolioApp.docDir);

        if(!docPath.exists())
        {
          docPath.mkdirs();
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }

      // cacheDir is created again here, which covers the case where the first block failed before
      // reaching it.
      try
      {
        File cacheDirPath = new File(GarvolioApp.cacheDir);

        if(!cacheDirPath.exists())
        {
          cacheDirPath.mkdirs();
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }

      // Settings are loaded before the error thread starts and before the service manager starts,
      // since both read GarvolioApp.settings and the loaded values. Any exception stops the
      // remaining steps.
      PlaybackSettings.loadSettings2();
      DeskLyricSettings.load();
      PlaylistTipState.loadOfflineTip();
      GarvolioApp.countStartTime();
      GarvolioApp.recordInstallTime();
      GarvolioApp.errorCheckThread.start();

      // Runs after the settings loads and the error-thread start, so an exception in any earlier
      // call in this block skips the service and storage initialization.
      GarvolioApp.serviceManager.init();
      GarvolioApp.serviceManager.setListeners();
      GarvolioApp.storage.init(GarvolioApp.appContext);
      GarvolioApp.checkVersion();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

  }
}
