package com.garvolio.androidtv.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvolio.dms.logic.PlayerController;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J7: another player's pause command and the TV's app switch, source change and page jump pause. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class PauseBroadcastTest {
  @Test
  public void tvBroadcastsPausePlayback() throws Exception {
    TvHost tv = new TvHost();
    tv.launch("garvolio://songid=1002");
    tv.pass(4000);
    // The app's own pause command (sent at its start) is ignored.
    tv.exec("broadcast com.android.music.musicservicecommand command string pause"
        + " sendby string com.garvolio.androidtv");
    assertTrue(PlayerController.isPlaying());
    // Each broadcast must pause playback on its own.
    for (String b : new String[] {"com.android.music.musicservicecommand command string pause",
        "com.voice.SWITCH_APP", "ACTION_GOTO_PAGE",
        "com.jamdeo.tv.systemui.SILO_CHANGED jamdeo_previous_silo string AppCenter"
            + " jamdeo_current_silo string TV"}) {
      tv.exec("broadcast " + b);
      assertFalse(b, PlayerController.isPlaying());
      // Resuming first means the next assertFalse cannot pass on a player that is already paused.
      tv.key("DPAD_CENTER"); // the play button on the play screen
      assertTrue(b, PlayerController.isPlaying());
    }
  }
}
