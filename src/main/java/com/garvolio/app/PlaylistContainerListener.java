/*
 * Maps native playlist-container event codes to app events. Codes 0, 1 and 2 go out as events 11,
 * 12 and 13 on both channels, each followed by a general event 15 on EventDispatcher. Code 3 is
 * sent as event 15, except that while the scanner is busy it is dropped when its playlist equals
 * playlist -1 of the session's container. Codes outside 0 to 3 are ignored.
 */
package com.garvolio.app;

import com.garvolio.async.EventDispatcher;
import com.garvolio.async.EventNotifier;
import com.garvolio.dms.player.MediaFileScanner;
import com.garvolio.jni.DmPlayList;
import com.garvolio.jni.IntObjectCallback;

final class PlaylistContainerListener implements IntObjectCallback {
  final SdkHelper helper;
  
  PlaylistContainerListener(SdkHelper helper) {
    this.helper = helper;
  }
  
  @Override
  public final void onEvent(int eventType, Object data) {
    switch (eventType) {
      case 0:
        EventDispatcher.getInstance().dispatch(11, data);
        EventDispatcher.getInstance().dispatch(15, data);
        EventNotifier.send(11, data);
        break;
      case 1:
        EventDispatcher.getInstance().dispatch(12, data);
        EventDispatcher.getInstance().dispatch(15, data);
        EventNotifier.send(12, data);
        break;
      case 2:
        EventDispatcher.getInstance().dispatch(13, data);
        EventDispatcher.getInstance().dispatch(15, data);
        EventNotifier.send(13, data);
        break;
      case 3:
        // While the media scanner is busy, changes to playlist -1 are not reported
        if (MediaFileScanner.instance().getStatus() != 0
          && data instanceof DmPlayList) {
          // Playlist -1 is looked up once and cached in SdkHelper.currentPlaylist; a null result
          // leaves the cache empty, so the lookup repeats on the next such event. This reads
          // helper.session directly, without getSession's wait, so init must already have run.
          if (SdkHelper.currentPlaylist == null)
            SdkHelper.currentPlaylist = helper.session.playlistcontainer().playlist(-1);
          if (SdkHelper.currentPlaylist != null
            && SdkHelper.currentPlaylist.equals((DmPlayList)data))
            return;
        }
        // Reached when the scanner is idle, when data is not a DmPlayList, or when it differs from
        // playlist -1.
        EventDispatcher.getInstance().dispatch(15, data);
        EventDispatcher.getInstance().dispatch(15, data);
        EventNotifier.send(15, data);
        break;
    }
  }
}
