package com.garvolio.dms.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvolio.app.GarvolioApp;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J29: a track that ends is followed by the next one, by itself in single mode, and by nothing at
 * the queue's end in in-order mode (1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class PlaybackTest {
  private static String title() {
    return GarvolioApp.storage.getPlayer().getCurrentTrack().title();
  }

  @Test
  public void endedTrackIsFollowedPerPlayMode() throws Exception {
    TvHost tv = new TvHost();
    // Morning Mix: River Song (25 s), Morning Tea (212 s), Cherry Blossom, Han River (22 s).
    tv.launch("garvolio://playlist=301");
    tv.pass(3500);
    assertEquals("River Song", title());
    // River Song is 25 s long, so it has ended and the next track is playing.
    tv.pass(25000);
    assertEquals("Morning Tea", title());

    // resume -> next -> favour -> lyric -> list; the list opens on the playing row
    for (int i = 0; i < 4; i++) tv.key("DPAD_RIGHT");
    tv.key("DPAD_CENTER");
    tv.key("DPAD_DOWN");
    tv.key("DPAD_DOWN");
    tv.key("DPAD_CENTER");
    tv.pass(1500);
    assertEquals("Han River", title());

    // lyric -> favour -> next -> resume -> previous -> mode; loop -> random -> single
    tv.key("BACK");
    // Five lefts from lyric reach mode. Two presses go loop -> random -> single.
    for (int i = 0; i < 5; i++) tv.key("DPAD_LEFT");
    tv.key("DPAD_CENTER");
    tv.key("DPAD_CENTER");
    assertEquals(32770, GarvolioApp.storage.getPlayer().getPlayMode());
    // 23 s is past Han River's 22 s, so in single mode it restarts, and the position is small
    // again.
    tv.pass(23000);
    assertEquals("Han River", title());
    assertTrue(PlayerController.isPlaying() && PlayerController.getPosition() < 10000);

    // in order: the last track ends and nothing follows
    tv.key("DPAD_CENTER");
    assertEquals(1, GarvolioApp.storage.getPlayer().getPlayMode());
    // Han River is last, so it ends with currPos still 3 and nothing playing.
    tv.pass(23000);
    assertEquals("Han River", title());
    assertEquals(3, GarvolioApp.storage.getPlayer().getCurrentList().currPos());
    assertFalse(PlayerController.isPlaying());
  }
}
