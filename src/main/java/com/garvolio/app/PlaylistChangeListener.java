/*
 * Forwards native playlist change callbacks to the app's event channels, each first through
 * EventDispatcher and then through EventNotifier, passing the callback's object on unchanged.
 * Track, rename, publish and statistics changes all become event 15, and description changes
 * become event 30. Tracks added while MediaFileScanner reports a non-zero status produce no event.
 * Removals and moves are forwarded whatever the scanner status.
 */
package com.garvolio.app;

import com.garvolio.async.EventDispatcher;
import com.garvolio.async.EventNotifier;
import com.garvolio.dms.player.MediaFileScanner;
import com.garvolio.jni.ObjectEventListener;

final class PlaylistChangeListener implements ObjectEventListener {
  final SdkHelper helper;
  
  PlaylistChangeListener(SdkHelper helper) {
    this.helper = helper;
  }
  
  @Override
  public final void onTracksAdded(Object obj) {
    // Ignored while the media scanner is busy
    if (MediaFileScanner.instance().getStatus() == 0) {
      EventDispatcher.getInstance().dispatch(15, obj);
      EventNotifier.send(15, obj);
    }
  }
  
  @Override
  public final void onTracksRemoved(Object obj) {
    EventDispatcher.getInstance().dispatch(15, obj);
    EventNotifier.send(15, obj);
  }
  
  @Override
  public final void onTracksMoved(Object obj) {
    EventDispatcher.getInstance().dispatch(15, obj);
    EventNotifier.send(15, obj);
  }
  
  @Override
  public final void onPlaylistRenamed(Object obj) {
    EventDispatcher.getInstance().dispatch(15, obj);
    EventNotifier.send(15, obj);
  }
  
  @Override
  public final void onPublishChanged(Object obj) {
    EventDispatcher.getInstance().dispatch(15, obj);
    EventNotifier.send(15, obj);
  }
  
  @Override
  public final void onStatisticsChanged(Object obj) {
    EventDispatcher.getInstance().dispatch(15, obj);
    EventNotifier.send(15, obj);
  }
  
  @Override
  public final void onDescriptionChanged(Object obj) {
    EventDispatcher.getInstance().dispatch(30, obj);
    EventNotifier.send(30, obj);
  }
}
