package com.garvolio.app;

import java.io.File;

final class StartupTask implements Runnable
{
  @Override
  public final void run()
  {
    try
    {
      // Creates the lyric and cache directories first; a failure here is printed and the rest of
      // startup still runs.
      File userPath = new File(GlobalApp.lyricDir);

      if(!userPath.exists())
      {
        userPath.mkdirs();
      }

      File docPath = new File(GlobalApp.cacheDir);

      if(!docPath.exists())
      {
        docPath.mkdirs();
      }
    }
    catch(Exception e)
    {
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
        File cachePath = new File(GlobalApp.musicCachePath);
        
        if(!cachePath.exists())
          cachePath.mkdirs();
        
        // The .nomedia file keeps the platform media scanner from indexing cached music.
        File noMediaFile = new File(GlobalApp.musicCachePath.concat(".nomedia"));
        
        if(!noMediaFile.exists())
          noMediaFile.createNewFile();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }

      try
      {
        File docPath = new File(GlobalApp.docDir);

        if(!docPath.exists())
        {
          docPath.mkdirs();
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }

      try
      {
        File stheDir = new File(GlobalApp.cacheDir);

        if(!stheDir.exists())
        {
          stheDir.mkdirs();
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }

      // Settings are loaded before the error thread starts and before the service manager starts,
      // since both read GlobalApp.settings and the loaded values. Any exception stops the
      // remaining steps.
      PlaybackSettings.loadSettings2();
      DeskLyricSettings.load();
      PlaylistTipState.loadOfflineTip();
      GlobalApp.countStartTime();
      GlobalApp.recordInstallTime();
      GlobalApp.errorCheckThread.start();

      GlobalApp.serviceManager.init();
      GlobalApp.serviceManager.setListeners();
      GlobalApp.storage.init(GlobalApp.appContext);
      GlobalApp.checkVersion();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

  }
}
