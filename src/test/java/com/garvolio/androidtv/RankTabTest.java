/*
 * Opens the rank tab, checks each chart's name and subtitle, and plays the second chart. The play
 * screen must get type "rl" and id "402" and start on that chart's first track, Cherry Blossom.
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

/** J14: the rank tab; CENTER on the second chart plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class RankTabTest {
  @Test
  public void rankTabShowsChartsAndPlaysTheSecond() throws Exception {
    TvHost tv = new TvHost();
    tv.launch(null);
    tv.pass(3000);
    // Two RIGHTs from the first tab reach the rank tab, and the pause lets its charts load before
    // DOWN.
    tv.key("DPAD_RIGHT");
    tv.key("DPAD_RIGHT");
    tv.pass(1500);
    tv.key("DPAD_DOWN");
    String screen = tv.screen();
    // DOWN puts the focus on the first chart tile, a RelativeLayout.
    assertTrue(screen, screen.contains("focus: RelativeLayout"));
    for (String s : new String[] {"New Songs Chart", "Newest releases", "Hot Songs Chart",
        "Most played this week", "Asia Chart"}) {
      assertTrue(s + "\n" + screen, screen.contains(s));
    }
    // RIGHT moves from the first chart to the second, the one with id 402.
    tv.key("DPAD_RIGHT");
    tv.key("DPAD_CENTER");
    tv.pass(2000);
    assertEquals(PlayActivity.class, tv.foreground().getClass());
    Intent intent = tv.foreground().getIntent();
    assertEquals("rl", intent.getStringExtra("type"));
    assertEquals("402", intent.getStringExtra("id"));
    assertEquals("Cherry Blossom", GarvolioApp.storage.getPlayer().getCurrentTrack().title());
  }
}
