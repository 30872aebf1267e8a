/*
 * Covers the hot-artists page reached from the radio tab, and RadioAdapter's ordering of artists.
 * The UI test opens the page, checks that all six artists show, plays one, then goes back with
 * BACK twice. The unit test builds the adapter straight from JSON and reads the names back in
 * index order.
 */
package com.garvolio.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garvolio.androidtv.activity.PlayActivity;
import com.garvolio.androidtv.adapter.RadioAdapter;
import com.garvolio.app.GarvolioApp;
import com.garvolio.tv.TvHost;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J16: hot artists from the radio tab; an artist plays; BACK returns to the radios. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class HotArtistsTest {
  @Test
  public void hotArtistsShowThreePackagesPlayAnArtistAndBackToRadio() throws Exception {
    TvHost tv = new TvHost();
    tv.launch(null);
    tv.pass(3000);
    // Three RIGHTs reach the radio tab, DOWN focuses its first tile, the hot-artists one, and
    // CENTER opens that page.
    for (int i = 0; i < 3; i++) tv.key("DPAD_RIGHT");
    tv.pass(1500);
    tv.key("DPAD_DOWN");
    tv.key("DPAD_CENTER");
    tv.pass(2000);
    String screen = tv.screen();
    for (String s : new String[] {"Lin Yue", "Chen Hao", "Mika Sato", "Kim Soo",
        "The Northern Lights", "Ada Brooks"}) {
      assertTrue(s + "\n" + screen, screen.contains(s));
    }
    tv.key("DPAD_RIGHT");  // column by column: Lin Yue, Mika Sato | The Northern Lights, ...
    tv.key("DPAD_CENTER");
    tv.pass(2000);
    // The play screen learns what to play from its intent extras, type "artist" and id "105", and
    // Aurora is that artist's first track.
    assertEquals(PlayActivity.class, tv.foreground().getClass());
    Intent intent = tv.foreground().getIntent();
    assertEquals("artist", intent.getStringExtra("type"));
    assertEquals("105", intent.getStringExtra("id"));
    assertEquals("Aurora", GarvolioApp.storage.getPlayer().getCurrentTrack().title());

    // The first BACK leaves the play screen for the artists page, and the second leaves that page
    // for the radio list, where no artist name shows any more.
    tv.key("BACK");
    tv.pass(1000);
    assertTrue(tv.screen().contains("Ada Brooks"));
    tv.key("BACK");
    tv.pass(1000);
    screen = tv.screen();
    assertTrue(screen, screen.contains("Relax Radio") && !screen.contains("Ada Brooks"));
  }

  /** Packages of different lengths: each artist shows once, taken from the packages in turn. */
  @Test
  public void packagesOfDifferentLengthsAllShow() throws Exception {
    // The package lengths are 1, 2 and 1, and one artist is taken from each package per round:
    // round one gives a, b and d, round two gives c, the only one left, hence "abdc".
    JSONArray root = new JSONArray("[{childs:[{treenode:{name:a}}]},"
        + "{childs:[{treenode:{name:b}},{treenode:{name:c}}]},{childs:[{treenode:{name:d}}]}]");
    RadioAdapter adapter = new RadioAdapter(RuntimeEnvironment.getApplication(), root);
    StringBuilder names = new StringBuilder();
    for (int i = 0; i < adapter.getCount(); i++) {
      names.append(adapter.getJsonItem(i).optJSONObject("treenode").optString("name"));
    }
    assertEquals("abdc", names.toString());
  }
}
