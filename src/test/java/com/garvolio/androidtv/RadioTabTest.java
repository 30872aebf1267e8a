/*
 * Opens the radio tab, checks its three radios, plays the first one, and then goes back to open
 * the hot-artists tile. The radio must reach the play screen as type "rc" with id "501". The
 * hot-artists page must replace the radio list.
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

/** J15: the radio tab; a radio plays, the first tile opens hot artists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class RadioTabTest {
  @Test
  public void radioTabShowsRadiosPlaysOneAndOpensHotArtists() throws Exception {
    TvHost tv = new TvHost();
    tv.launch(null);
    tv.pass(3000);
    for (int i = 0; i < 3; i++) tv.key("DPAD_RIGHT");
    tv.pass(1500);
    // DOWN moves the focus into the tab's content, onto the hot-artists tile that leads the row.
    tv.key("DPAD_DOWN");
    String screen = tv.screen();
    for (String s : new String[] {"Relax Radio", "Drive Radio", "Asia Radio"}) {
      assertTrue(s + "\n" + screen, screen.contains(s));
    }
    tv.key("DPAD_RIGHT");  // from the hot-artists tile to the first radio
    tv.key("DPAD_CENTER");
    tv.pass(2000);
    assertEquals(PlayActivity.class, tv.foreground().getClass());
    Intent intent = tv.foreground().getIntent();
    // Radios open the play screen with their own type, "rc", not "playlist" or "artist".
    assertEquals("rc", intent.getStringExtra("type"));
    assertEquals("501", intent.getStringExtra("id"));
    assertEquals("Morning Tea", GarvolioApp.storage.getPlayer().getCurrentTrack().title());

    tv.key("BACK");
    tv.pass(1000);
    // After BACK the focus is on the first radio again, so LEFT returns to the hot-artists tile.
    tv.key("DPAD_LEFT");
    tv.key("DPAD_CENTER");
    tv.pass(2000);
    screen = tv.screen();
    assertTrue(screen, screen.contains("Lin Yue") && !screen.contains("Relax Radio"));
  }
}
