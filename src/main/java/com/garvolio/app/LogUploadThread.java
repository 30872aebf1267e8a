/*
 * Thread that sends a playlist status report. When a cache file resolves for LOG_PLAYLIST_STATUS,
 * it builds a status from the login flag, the playlist count and the default playlist's track
 * count. It sends that status with the stored text and deletes the file only when the send
 * succeeds. Any failure is caught and printed, which ends the run.
 */
package com.garvolio.app;

import com.garvolio.debug.EventReporter;
import com.garvolio.dms.logic.LoginManager;
import com.garvolio.dms.logic.PlaylistManager;
import com.garvolio.util.network.NetworkState;
import com.garvolio.util.network.NetworkUtil;

import java.io.File;

final class LogUploadThread extends Thread
{
  @Override
  public final void run()
  {
    // With a session and no network nothing is sent; with no session the run goes on whatever the
    // network state.
    if(GarvolioApp.serviceManager.getSession() != null && NetworkUtil.getNetworkState() == NetworkState.NO_AVALIABLE_NETWORK)
    {
      return;
    }
    
    try
    {
      CacheFileRef ref = new CacheFileRef();
      boolean flag = GarvolioApp.settings.resolveCacheFile("LOG_PLAYLIST_STATUS", ref);

      if(flag)
      {
          File file = new File(ref.path);
          EventReporter.getInstance();
          GarvolioApp.storage.getLoginManager();
          String loginNumber = LoginManager.isLoggedIn() ? "1" : "0";
          GarvolioApp.storage.getPlaylistManager();
          // Reports the count plus two; for example, 3 playlists are sent as 5.
          String playlistNumber = String.valueOf(PlaylistManager.getPlaylistCount() + 2);
          GarvolioApp.storage.getPlaylistManager();
          String loginStatus = EventReporter.buildLoginStatus(loginNumber, playlistNumber, String.valueOf(PlaylistManager.getDefaultPlaylist().numTracks()));
          
          flag = EventReporter.reportPlaylistStatus(loginStatus, GarvolioApp.settings.readString("LOG_PLAYLIST_STATUS", false));
         
          // A failed send leaves the file in place.
          if(flag)
            file.delete();
      }
    }
    catch(Throwable e)
    {
      e.printStackTrace();
    }
  }

  /** Out-parameter of PreferenceStore.resolveCacheFile: the path of the cache file. */
  static final class CacheFileRef
  {
    String path;
  }
}
