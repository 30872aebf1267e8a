/*
 * Example of another app calling the player's remote API (AIDL com.garvolio.api.PlayerStub). It
 * binds DMCoreService, registers a callback, queues catalogue tracks by id, skips to the next one
 * and prints what comes back and the events received. Robolectric is the host, so TvHost starts
 * the app and does the system's part of the binding. Run:
 *   mvn -q test -Dtest=RemoteApiExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.garvolio.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.garvolio.api.APITrack;
import com.garvolio.api.PlayerCallback;
import com.garvolio.api.PlayerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class RemoteApiExample {
  private final StringBuilder out = new StringBuilder();
  private PlayerStub player;
  private int lastEvent;

  @Test
  public void run() throws Exception {
    System.out.print(talk(new TvHost()));
  }

  /** Starts the app, binds its player service, talks to it; returns what it printed. */
  public String talk(TvHost tv) throws Exception {
    tv.launch(null);
    tv.pass(3000);

    Application app = RuntimeEnvironment.getApplication();
    Intent intent = new Intent().setClassName(app.getPackageName(), "com.garvolio.dms.core.DMCoreService");
    // The system's part: create the service and hand its onBind binder to bindService.
    shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), tv.service().onBind(intent));

    app.bindService(intent, new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder binder) {
        // In one process asInterface returns the service's own object: calls skip parceling and
        // run on this thread, unlike another app's.
        player = PlayerStub.Stub.asInterface(binder);
        print("connected to " + name.getShortClassName());
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
        player = null;
      }
    }, Context.BIND_AUTO_CREATE);
    // Robolectric posts onServiceConnected to the main looper; until it runs, player is null.
    tv.pass(100);

    player.registerCallback(new PlayerCallback.Stub() {
      @Override
      public void onEvent(int what, String msg) {
        // Event 32 (position/duration) comes every 200 ms: only the first of a run is printed.
        if (what != 32 || lastEvent != 32) print("event " + what + " " + msg);
        lastEvent = what;
      }
    });
    List<APITrack> list = new ArrayList<>();
    for (String id : new String[] {"1001", "1002", "1003"}) list.add(track(id));
    print("setTrackList(true, [1001, 1002, 1003], 0)");
    player.setTrackList(true, list, 0);
    tv.pass(2000);
    print("getCurrentTrack: " + player.getCurrentTrack().getJson());
    print("next()");
    player.next();
    tv.pass(2000);
    print("getCurrentTrack: " + player.getCurrentTrack().getJson());
    print("getPlayMode: " + player.getPlayMode());
    print("isPlaying: " + player.isPlaying());
    return out.toString();
  }

  /** A track as a caller sends it: the parcel holds its JSON, here just the catalogue id. */
  private static APITrack track(String id) {
    Parcel p = Parcel.obtain();
    p.writeString("{\"id\":\"" + id + "\"}");
    p.setDataPosition(0);
    APITrack t = APITrack.CREATOR.createFromParcel(p);
    p.recycle();
    return t;
  }

  private synchronized void print(String line) {
    out.append(line).append('\n');
  }
}
