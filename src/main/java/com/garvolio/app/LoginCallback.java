/*
 * Completes a login once the logged-in user has loaded. A DmUser result has its Id stored under
 * "garvolio5uid" and committed. The held login message then goes out as event 1, first to
 * EventDispatcher and then to EventNotifier, and the playlists are reloaded. errorCode and flag
 * are not read.
 */
package com.garvolio.app;

import android.os.Message;

import com.garvolio.async.EventDispatcher;
import com.garvolio.async.EventNotifier;
import com.garvolio.jni.DmUser;
import com.garvolio.jni.NativeCallback;

final class LoginCallback implements NativeCallback {
  final SessionEventListener owner;
  final Message message;
  
  LoginCallback(SessionEventListener owner, Message message) {
    this.owner = owner;
    this.message = message;
  }
  
  @Override
  public final void onComplete(int errorCode, Object object, int flag) {
    // A result of any other type, null included, skips saving the uid but still forwards the login
    // event.
    if (object instanceof DmUser) {
      GarvolioApp.settings.put("garvolio5uid", ((DmUser) object).Id());
      GarvolioApp.settings.commit();
    }
    EventDispatcher.getInstance().dispatch(1, message);
    EventNotifier.send(1, message);
    GarvolioApp.storage.getPlaylistManager().loadPlaylists();
  }
}
