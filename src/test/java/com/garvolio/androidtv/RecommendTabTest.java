package com.garvolio.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garvolio.androidtv.activity.PlayActivity;
import com.garvolio.androidtv.util.RequestTimer;
import com.garvolio.app.GarvolioApp;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J12: the recommend tab's grid, a click on a song-list tile, and its 10-minute cache. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class RecommendTabTest {
  @Test
  public void recommendGridShowsPicksAndOpensTheClickedList() throws Exception {
    TvHost tv = new TvHost();
    tv.launch(null);
    tv.pass(3000);
    String screen = tv.screen();
    // rec_tk picks fill the wide tiles, which carry the titles.
    assertTrue(screen, screen.contains("Morning Mix") && screen.contains("Sakura Road"));
    // Loaded and cached: within 10 minutes the request is not run again.
    boolean[] ran = {false};
    RequestTimer.runIfDue("RECOMMEND_DATA", () -> ran[0] = true);
    assertFalse(ran[0]);

    tv.key("DPAD_DOWN");   // the random-list tile
    tv.key("DPAD_RIGHT");  // the rec_tp tile of playlist 302
    tv.key("DPAD_CENTER");
    tv.pass(2000);
    assertEquals(PlayActivity.class, tv.foreground().getClass());
    Intent intent = tv.foreground().getIntent();
    assertEquals("playlist", intent.getStringExtra("type"));
    assertEquals("302", intent.getStringExtra("id"));
    assertEquals("City Lights", GarvolioApp.storage.getPlayer().getCurrentTrack().title());
    assertTrue(tv.screen().contains("City Lights"));
  }
}
