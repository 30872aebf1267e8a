/*
 * Opens the song-list tab and checks that the screen dump shows each list's name, description and
 * play count. It then presses CENTER on the second list. PlayActivity must be started with type
 * playlist and id 302, and the shared player's current track must be City Lights.
 */
package com.garvolio.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garvolio.androidtv.activity.PlayActivity;
import com.garvolio.app.GarvolioApp;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J13: the song-list tab with play counts; CENTER on the second list plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class SongListTabTest {
  @Test
  public void songListTabShowsListsWithPlayCountsAndPlaysTheSecond() throws Exception {
    TvHost tv = new TvHost();
    tv.launch(null);
    tv.pass(3000);
    tv.key("DPAD_RIGHT");
    tv.pass(1500);
    tv.key("DPAD_DOWN");
    String screen = tv.screen();
    for (String s : new String[] {"Morning Mix", "Easy songs to start the day", "1520",
        "Night Drive", "After dark", "980", "Short Songs", "64"}) {
      assertTrue(s + "\n" + screen, screen.contains(s));
    }
    // Focus enters on the first list, so one RIGHT reaches the second, which the intent's id 302
    // identifies.
    tv.key("DPAD_RIGHT");
    tv.key("DPAD_CENTER");
    tv.pass(2000);
    assertEquals(PlayActivity.class, tv.foreground().getClass());
    Intent intent = tv.foreground().getIntent();
    assertEquals("playlist", intent.getStringExtra("type"));
    assertEquals("302", intent.getStringExtra("id"));
    assertEquals("City Lights", GarvolioApp.storage.getPlayer().getCurrentTrack().title());
  }
}
