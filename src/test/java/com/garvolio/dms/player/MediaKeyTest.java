package com.garvolio.dms.player;

import static org.junit.Assert.assertEquals;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.PlayerController;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J32: media keys and the headset hook key (single, double press, hold) while an album plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class MediaKeyTest {
  /**
   * Keys are sent back to back, then 1.5 s pass, so two hook presses count as a double press.
   */
  private static String press(TvHost tv, String... keys) throws Exception {
    for (String key : keys) tv.exec("broadcast android.intent.action.MEDIA_BUTTON key " + key);
    tv.pass(1500);
    PlayerController p = GarvolioApp.storage.getPlayer();
    return p.getCurrentTrack().title() + (p.isPlayRequested() ? " playing" : " paused");
  }

  @Test
  public void mediaKeysAndHookKeyChangeTrackAndState() throws Exception {
    TvHost tv = new TvHost();
    tv.launch("garvolio://album=201");
    tv.pass(5000);
    assertEquals("River Song", GarvolioApp.storage.getPlayer().getCurrentTrack().title());

    assertEquals("Morning Tea playing", press(tv, "MEDIA_NEXT"));
    assertEquals("River Song playing", press(tv, "MEDIA_PREVIOUS"));
    assertEquals("River Song paused", press(tv, "MEDIA_PLAY_PAUSE"));
    // One hook press toggles play, a double press skips to the next track, and a 1200 ms hold goes
    // to the previous one.
    assertEquals("River Song playing", press(tv, "HEADSETHOOK"));
    assertEquals("Morning Tea playing", press(tv, "HEADSETHOOK", "HEADSETHOOK"));
    assertEquals("River Song playing", press(tv, "HEADSETHOOK hold 1200"));
  }
}
