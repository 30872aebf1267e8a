/*
 * Plays playlist 301, moves to its second track and confirms the exit dialog. It then checks that
 * playback stopped, the player's static instance was cleared, queue position 1 was saved and the
 * process shadow recorded a kill. Each listed TV broadcast is then sent after restoring the
 * instance and clearing the kill record, and each must end the app the same way. The final two
 * broadcasts are sent in sequence and checked once.
 */
package com.garvolio.androidtv.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.PlayerController;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/**
 * J6: the exit dialog's confirm stops playing, saves the queue position, releases the player and
 * the session and ends the process; the TV's home and exit broadcasts end it the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class ExitTest {
  @Test
  public void exitDialogAndTvBroadcastsEndTheApp() throws Exception {
    TvHost tv = new TvHost();
    tv.launch("garvolio://playlist=301");
    tv.pass(4000);
    // playNext moves playback to index 1, which is the queue position the exit must save.
    GarvolioApp.storage.getPlayer().playNext(true);
    tv.pass(1000);
    assertTrue(PlayerController.isPlaying());
    PlayerController player = GarvolioApp.storage.getPlayer();
    assertEquals(player, ReflectionHelpers.getStaticField(PlayerController.class, "instance"));
    // The first BACK leaves the play screen, and the second opens the exit dialog on the main
    // screen with its confirm button focused.
    tv.key("BACK");
    tv.pass(1000);
    tv.key("BACK");
    assertTrue(tv.screen().contains("focus: bt_dialog_sure"));
    tv.key("DPAD_CENTER");
    assertTrue(tv.screen().contains("process: killed"));
    assertFalse(PlayerController.isPlaying());
    assertEquals(null, ReflectionHelpers.getStaticField(PlayerController.class, "instance")); // released
    assertEquals(1, GarvolioApp.settings.getInt("play_queue_last_position", -1));

    for (String b : new String[] {"android.intent.action.CLOSE_SYSTEM_DIALOGS reason string homekey",
        "android.intent.action.SCREEN_OFF", "com.voice.SYSTEM_HOME", "are.you.ready",
        "tv.policy.SYSTEM_KEY android.intent.extra.KEY_EVENT int 4265",
        "com.haier.home.broadcast", "com.haier.launcher.HOTKEY.TV"}) {
      // The kill record and the cleared instance left by the previous exit are reset first, so
      // each broadcast must produce both effects by itself.
      ShadowProcess.clearKilledProcesses();
      ReflectionHelpers.setStaticField(PlayerController.class, "instance", player);
      tv.exec("broadcast " + b);
      assertEquals(b, null, ReflectionHelpers.getStaticField(PlayerController.class, "instance"));
      assertTrue(b, ShadowProcess.wasKilled(Process.myPid()));
    }
    ShadowProcess.clearKilledProcesses();
    ReflectionHelpers.setStaticField(PlayerController.class, "instance", player);
    tv.exec("broadcast com.jamdeo.tv.policy.SILO_EVENT silo_prog_key int 186");
    tv.exec("broadcast com.jamdeo.tv.systemui.SILO_CHANGED jamdeo_previous_silo string AppCenter"
        + " jamdeo_current_silo string AppCenter");
    assertEquals(null, ReflectionHelpers.getStaticField(PlayerController.class, "instance"));
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
  }
}
