/*
 * Translates native session messages into app events. Each handled msg.what value is mapped to an
 * app event id and sent first through EventDispatcher, then through EventNotifier. Most cases pass
 * arg1 boxed as an Integer, some pass msg.obj, and cases 1, 11 and 12 pass a copy made with
 * Message.obtain. Login results are reported to SessionStats and, on success with a logged-in
 * user, completed through LoginCallback after the user loads. Message 20 stores the pre-uid, 23
 * parses a JSON notification for MessageDispatcher's handlers, and 21 changes the stored streaming
 * quality. Unlisted values are ignored.
 */
package com.garvolio.app;

import android.os.Message;

import com.garvolio.async.EventDispatcher;
import com.garvolio.async.EventNotifier;
import com.garvolio.debug.SessionStats;
import com.garvolio.jni.DmUser;
import com.garvolio.jni.MessageListener;
import com.garvolio.util.misc.StringUtils;

import org.json.JSONObject;

final class SessionEventListener implements MessageListener {
  final SdkHelper helper;
  
  SessionEventListener(SdkHelper helper) {
    this.helper = helper;
  }
  
  @Override
  public final void onMessage(Message msg) {
    switch (msg.what) {
      case 19:
        EventDispatcher.getInstance().dispatch(43, msg.obj);
        EventNotifier.send(43, msg.obj);
        break;
      case 1:
        // The copy may travel on into LoginCallback, so receivers never share the Message passed
        // in here.
        Message loadMsg = Message.obtain(msg);
        // getSession blocks until SdkHelper.init has finished, so this handler waits if the
        // session is not yet up.
        DmUser loginUser = helper.getSession().loginUser();
        // A non-zero arg1 is the login error code: it counts as a retry, is reported, and the
        // event is forwarded without loading the user.
        if (msg.arg1 != 0) {
          SessionStats.getInstance().incrementRetry();
          SessionStats.getInstance().setErrorCode(msg.arg1);
          SessionStats.getInstance().report();
          EventDispatcher.getInstance().dispatch(1, loadMsg);
          EventNotifier.send(1, loadMsg);
        } else {
          SessionStats.getInstance().updateDuration();
          SessionStats.getInstance().setErrorCode(0);
          SessionStats.getInstance().report();
          // With no logged-in user, event 1 goes out at once. Otherwise it is held until
          // LoginCallback runs after Load, which also saves the uid and reloads the playlists.
          if (loginUser == null) {
            EventDispatcher.getInstance().dispatch(1, loadMsg);
            EventNotifier.send(1, loadMsg);
          } else {
            loginUser.Load(new LoginCallback(this, loadMsg), 0);
          }
        }
        break;
      case 2:
        // Playlists are reloaded between the two sends, so EventNotifier's event 18 follows the
        // reload request.
        EventDispatcher.getInstance().dispatch(18, Integer.valueOf(msg.arg1));
        GarvolioApp.storage.getPlaylistManager().loadPlaylists();
        EventNotifier.send(18, Integer.valueOf(msg.arg1));
        break;
      case 17:
        EventDispatcher.getInstance().dispatch(36, Integer.valueOf(msg.arg1));
        EventNotifier.send(36, Integer.valueOf(msg.arg1));
        break;
      case 3:
        EventDispatcher.getInstance().dispatch(19, Integer.valueOf(msg.arg1));
        EventNotifier.send(19, Integer.valueOf(msg.arg1));
        break;
      case 18:
        EventDispatcher.getInstance().dispatch(39, msg.obj);
        EventNotifier.send(39, msg.obj);
        break;
      case 4:
        EventDispatcher.getInstance().dispatch(28, Integer.valueOf(msg.arg1));
        EventNotifier.send(28, Integer.valueOf(msg.arg1));
        break;
      case 5:
        EventDispatcher.getInstance().dispatch(29, Integer.valueOf(msg.arg1));
        EventNotifier.send(29, Integer.valueOf(msg.arg1));
        break;
      case 6:
        EventDispatcher.getInstance().dispatch(20, Integer.valueOf(msg.arg1));
        EventNotifier.send(20, Integer.valueOf(msg.arg1));
        break;
      case 7:
        EventDispatcher.getInstance().dispatch(21, Integer.valueOf(msg.arg1));
        EventNotifier.send(21, Integer.valueOf(msg.arg1));
        break;
      case 8:
        EventDispatcher.getInstance().dispatch(22, Integer.valueOf(msg.arg1));
        EventNotifier.send(22, Integer.valueOf(msg.arg1));
        break;
      case 9:
        EventDispatcher.getInstance().dispatch(24, Integer.valueOf(msg.arg1));
        EventNotifier.send(24, Integer.valueOf(msg.arg1));
        break;
      case 16:
        EventDispatcher.getInstance().dispatch(34, Integer.valueOf(msg.arg1));
        EventNotifier.send(34, Integer.valueOf(msg.arg1));
        break;
      case 10:
        EventDispatcher.getInstance().dispatch(14, Integer.valueOf(msg.arg1));
        EventNotifier.send(14, Integer.valueOf(msg.arg1));
        break;
      case 11:
        // As in case 12, receivers get a copy of the Message rather than the original.
        Message copyMsg = Message.obtain(msg);
        EventDispatcher.getInstance().dispatch(17, copyMsg);
        EventNotifier.send(17, copyMsg);
        break;
      case 13:
        EventDispatcher.getInstance().dispatch(25, Integer.valueOf(msg.arg1));
        EventNotifier.send(25, Integer.valueOf(msg.arg1));
        break;
      case 14:
        EventDispatcher.getInstance().dispatch(26, Integer.valueOf(msg.arg1));
        EventNotifier.send(26, Integer.valueOf(msg.arg1));
        break;
      case 15:
        EventDispatcher.getInstance().dispatch(33, Integer.valueOf(msg.arg1));
        EventNotifier.send(33, Integer.valueOf(msg.arg1));
        break;
      case 20:
        // Persists arg1 as the default uid for the next init.
        SdkHelper.savePreUid(msg.arg1);
        break;
      case 12:
        Message objMsg = Message.obtain(msg);
        EventDispatcher.getInstance().dispatch(23, objMsg);
        EventNotifier.send(23, objMsg);
        break;
      case 23:
        MessageDispatcher messageDispatcher = MessageDispatcher.getInstance();
        String jsonStr = (String)msg.obj;
        if (!StringUtils.isEmpty(jsonStr)) {
          try {
            // optInt gives 0 for a missing or non-numeric "num", so the count check drops such
            // messages. For example, {"type":"fans","num":3} becomes a MessageInfo with type fans,
            // count 3 and no group.
            JSONObject jsonObject = new JSONObject(jsonStr);
            String type = jsonObject.optString("type");
            int count = jsonObject.optInt("num");
            if (count > 0) {
              MessageInfo messageInfo = new MessageInfo();
              messageInfo.type = type;
              messageInfo.count = count;
              JSONObject groupObject = jsonObject.optJSONObject("group");
              // Missing group fields become "" or 0 through optString and optInt.
              if (groupObject != null) {
                messageInfo.group = new GroupInfo();
                messageInfo.group.id = groupObject.optInt("id");
                messageInfo.group.type = groupObject.optString("type");
                messageInfo.group.alert = groupObject.optString("alert");
              }
              // A registered listener replaces the default handler entirely, and the boolean
              // either one returns is ignored.
              if (messageDispatcher.listener != null) {
                messageDispatcher.listener.handle(messageInfo);
              } else {
                messageDispatcher.defaultHandler.handle(messageInfo);
              }
            }
          } catch (Exception e) {
            // JSON errors are printed, and the message is dropped without events.
            e.printStackTrace();
          }
        }
        break;
      case 21:
        // Only after the app has initialized; 5 is the quality that init maps to a bitrate by
        // network type.
        if (GarvolioApp.initialized) {
          PlaybackSettings.streamingQuality = 5;
          PlaybackSettings.saveSettings();
        }
        break;
    }
  }
}
