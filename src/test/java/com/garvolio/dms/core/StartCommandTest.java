package com.garvolio.dms.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.PlayerController;
import com.garvolio.dms.logic.PlaylistManager;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J30: the player service's start commands, sent while an album plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class StartCommandTest {
  /**
   * After waiting 1 s, this reports the title and whether play is requested.
   */
  private static String send(TvHost tv, String action) throws Exception {
    tv.exec("service " + action);
    tv.pass(1000);
    PlayerController p = GarvolioApp.storage.getPlayer();
    return p.getCurrentTrack().title() + (p.isPlayRequested() ? " playing" : " paused");
  }

  @Test
  public void startCommandsChangeThePlayingTrackStateModeAndFavourites() throws Exception {
    TvHost tv = new TvHost();
    tv.launch("garvolio://album=201");
    tv.pass(5000);
    PlayerController player = GarvolioApp.storage.getPlayer();
    assertEquals("River Song", player.getCurrentTrack().title());

    assertEquals("Morning Tea playing", send(tv, "com.garvolio.core.play_next"));
    assertEquals("River Song playing", send(tv, "com.garvolio.core.play_pre"));
    assertEquals("River Song paused", send(tv, "com.garvolio.core.play_pause"));
    // The notification's play/pause also toggles, and cancle_notify pauses.
    assertEquals("River Song playing", send(tv, "com.garvolio.core.play_pause_notification"));
    assertEquals("River Song paused", send(tv, "com.duomo.core.cancle_notify"));

    send(tv, "com.garvolio.core.play_mode");
    // From the starting mode, one press gives 32772, as in the play-mode cycle, and a toast shows
    // it.
    assertEquals(32772, player.getPlayMode());
    assertTrue(tv.screen().contains("toast: 随机播放"));

    // Like toggles: the first press adds the track to favourites and the second removes it.
    send(tv, "com.garvolio.core.like");
    assertTrue(PlaylistManager.containsTrack(player.getCurrentTrack()));
    send(tv, "com.garvolio.core.like");
    assertFalse(PlaylistManager.containsTrack(player.getCurrentTrack()));

    send(tv, "com.garvolio.core.enter_launcher");
    // The launcher screen takes a further 2.5 s to come up.
    tv.pass(2500);
    assertTrue(tv.screen().contains("activity: MainActivity"));
  }
}
